/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method maps its arguments onto
 * one request and returns an RxJava Observable of ResultResponse around the typed payload. @Query
 * adds URL parameters, @Field and @FieldMap fill a form body on @FormUrlEncoded methods, @Path
 * substitutes into the path and @PartMap supplies multipart parts. No request is sent until a
 * caller subscribes, as HttpUtils does, choosing its own threads. Several method names are
 * overloaded, and Java picks among them by argument types.
 */
package com.lanvanix.http;

import com.lanvanix.model.AuthInfo;
import com.lanvanix.model.BatteryInfo;
import com.lanvanix.model.BatteryRecord;
import com.lanvanix.model.CarDetail;
import com.lanvanix.model.CarInfo;
import com.lanvanix.model.CarNum;
import com.lanvanix.model.ChargeInfo;
import com.lanvanix.model.City;
import com.lanvanix.model.CodeResult;
import com.lanvanix.model.FaceData;
import com.lanvanix.model.FenqiInfo;
import com.lanvanix.model.HomeData;
import com.lanvanix.model.IdentityInfo;
import com.lanvanix.model.LeaseInfo;
import com.lanvanix.model.Message;
import com.lanvanix.model.MyCar;
import com.lanvanix.model.MyCarDetail;
import com.lanvanix.model.MyContract;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.model.OrderResult;
import com.lanvanix.model.OrderTitle;
import com.lanvanix.model.ServiceSite;
import com.lanvanix.model.Track;
import com.lanvanix.model.UseRecord;
import com.lanvanix.model.UserInfo;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {


    /**
     * servers
     */
    String API_SERVER_URL = "https://service.example/api/";


    /**
     * Page addresses kept as plain constants rather than endpoints; interface fields are
     * implicitly public static final.
     */
    String URL_PROTOCOL_BUY = "https://service.example/buying.html";
    String URL_PROTOCOL_LEASE = "https://service.example/leaseing.html";
    String URL_HELP = "https://service.example/help.html";

    /**
     * Overloaded by getUser(String, Map) further down; a String second argument picks this one,
     * which sends both values as form fields.
     */
    @POST("user/app_ali_userlogin")
    @FormUrlEncoded
    Observable<ResultResponse<UserInfo>> getUser(@Field("platform") String platform, @Field("userid") String userId);

    //login
    @POST("user/app_login")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> login(@Field("username") String userName,
                                                 @Field("password") String password,
                                                 @Field("deviceId") String deviceId);

    //fast login
    @GET("user/app_fast_userlogin")
    Observable<ResultResponse<UserInfo>> fastLogin(@Query("deviceId") String deviceId);


    /**
     * Overloaded by the no-argument getCarList, which calls a different path and returns a map
     * instead.
     */
    @GET("Shopindex/index_api")
    Observable<ResultResponse<ResultData>> getCarList(@Query("city") int city);


    @GET("user/app_ali_loginparam")
    Observable<ResultResponse<ResultData>> getAliParam();


    //获取验证码
    @POST("Sms/send")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> getCode(@Field("mobile") String mobile,
                                                   @Field("event") String event);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null key or value when the request
     * is built.
     */
    @POST("user/bindingmobile")
    @FormUrlEncoded
    Observable<ResultResponse<UserInfo>> bindPhone(@FieldMap Map<String, Object> map);


    /**
     * type fills a single path segment and is encoded, so a slash inside it is escaped rather than
     * adding a segment, unlike rent.
     */
    @POST("order/{type}")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> order(@Path("type") String type,
                                                 @Field("token") String token,
                                                 @Field("order_id") int orderId);

    /**
     * Takes a part map such as RetrofitHelper.createMultipartParam returns; each key is a part
     * name, and keys built for File values mark their part as a file.
     */
    @Multipart
    @POST("base/upload")
    Observable<ResultResponse<ResultData>> upload(@PartMap Map<String, RequestBody> params);

    /**
     * An absolute address in the annotation overrides the base address for this call only; the
     * parts are the same kind of map that upload takes.
     */
    @POST("https://203.0.113.22:1020/api/upload/errlog")
    @Multipart
    Observable<ResultResponse<ResultData>> uploadLog(@PartMap Map<String, RequestBody> params);

    /**
     * The token travels as a query parameter here, so it appears in the request URL.
     */
    @GET("user/userprofile")
    Observable<ResultResponse<UserInfo>> getUserInfo(@Query("token") String token);

    /**
     * Same path template as carOperate, but read with GET and returning a list.
     */
    @GET("mycar/{type}")
    Observable<ResultResponse<List<MyCar>>> getMyCars(@Path("type") String type);

    @GET("cms/init")
    Observable<ResultResponse<HomeData>> getHomeInfo();

    @GET("order/order_status_list")
    Observable<ResultResponse<List<OrderTitle>>> getOrderTitles();

    @GET("Pagehtml/useagree")
    Observable<ResultResponse<ResultData>> getEmergeProtocol();


    //device_id
    @POST("user/save_userinfo")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> bindDevice(@Field("token") String token,
                                                      @Query("platform") String platform,
                                                      @Query("deviceId") String deviceId);


    /**
     * Sends code as the single form field and reads a CodeResult payload.
     */
    @POST("mycar/findCartest")
    @FormUrlEncoded
    Observable<ResultResponse<CodeResult>> findCar(@Field("code") String code);

    /**
     * Annotation order in the parameter list does not matter; the map fills the body and type
     * fills the path after mycar/.
     */
    @POST("mycar/{type}")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> carOperate(@FieldMap Map<String, Object> map,
                                                      @Path("type") String type);


    /**
     * The raw List return type leaves element types unchecked, so callers must cast what they
     * read.
     */
    @POST("Userjimi/index")
    @FormUrlEncoded
    Observable<ResultResponse<List>> control(@Field("token") String token,
                                             @Field("type") String type);

    /**
     * Sends token and order_id as form fields, where getBackOrder below sends the same pair as
     * query parameters.
     */
    @POST("order/select_order")
    @FormUrlEncoded
    Observable<ResultResponse<OrderInfo>> getOrderDetail(@Field("token") String token,
                                                         @Field("order_id") int orderId);


    @GET("order/order_back")
    Observable<ResultResponse<ResultData>> getBackOrder(@Query("token") String token,
                                                        @Query("order_id") int orderId);


    /**
     * Adds area_id to the token and order id pair; all three are form fields.
     */
    @POST("order/confirm_order_back")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> giveBack(@Field("token") String token,
                                                    @Field("order_id") int orderId,
                                                    @Field("area_id") int areaId);

    @POST("order/order_bills")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> getBillInfo(@Field("token") String token,
                                                       @Field("order_id") int orderId);


    /**
     * Both ints are sent in decimal text form, e.g. city 3 and type 1 give city=3&type=1.
     */
    @GET("area/getarealist")
    Observable<ResultResponse<List<ServiceSite>>> getAreaList(@Query("city") int city,
                                                              @Query("type") int type);


    /**
     * The payload type is Object, so the data field is not mapped to a model class.
     */
    @POST("order/renewal_confirm")
    @FormUrlEncoded
    Observable<ResultResponse<Object>> confirmRenew(@FieldMap Map<String, Object> map);

    //续租
    @GET("order/renewal")
    Observable<ResultResponse<LeaseInfo>> renew(@Query("token") String token,
                                                @Query("order_id") int orderId);

    @GET("orderface/getordercontract")
    Observable<ResultResponse<List<MyContract>>> getContracts();

    /**
     * The data field is read as a plain String rather than an object.
     */
    @GET("orderface/getordercontractione")
    Observable<ResultResponse<String>> getContractUrl(@Query("id") int id);


    @GET("Ordernew/getonlineurl")
    Observable<ResultResponse<String>> getSignUrl(@Query("order_id") int orderId);


    /**
     * Same untyped Object payload as confirmRenew, with every field supplied by the caller's map.
     */
    @POST("order/renewal_paynew")
    @FormUrlEncoded
    Observable<ResultResponse<Object>> payRenewal(@FieldMap Map<String, Object> map);


    /**
     * pay names the final path segment under ordernew/, and the caller's map supplies the whole
     * form body.
     */
    @POST("ordernew/{pay}")
    @FormUrlEncoded
    Observable<ResultResponse<OrderResult>> payOrder(@FieldMap Map<String, Object> map,
                                                     @Path("pay") String pay);

    @POST("order/order_after_pay")
    @FormUrlEncoded
    Observable<ResultResponse<OrderResult>> payAfterOrder(@FieldMap Map<String, Object> map);

    /**
     * The fixed type=1 stays in the URL and statue is appended, e.g. statue 0 gives
     * ?type=1&statue=0; overloaded by the no-argument getNotice below.
     */
    @GET("notice/get_message?type=1")
    Observable<ResultResponse<List<Message>>> getNotice(@Query("statue") int statue);

    /**
     * Same path with the fixed type=2 and no further parameters.
     */
    @GET("notice/get_message?type=2")
    Observable<ResultResponse<ResultData>> getNotice2();

    /**
     * No-argument overload of getNotice on a different path, with a ResultData payload.
     */
    @GET("notice/get_messagetk")
    Observable<ResultResponse<ResultData>> getNotice();

    /**
     * The Java parameter is named type but is sent as the status query parameter.
     */
    @GET("order/order_listsnew")
    Observable<ResultResponse<List<OrderInfo>>> getOrders(@Query("token") String token,
                                                          @Query("status") int type);


    /**
     * The int goes out as its decimal text in the form field carvalume.
     */
    @POST("mycar/carvalume")
    @FormUrlEncoded
    Observable<ResultResponse<String>> setVolume(@Field("carvalume") int value);

    @POST("mycar/setblue")
    @FormUrlEncoded
    Observable<ResultResponse<String>> setBluetooth(@Field("bluetooth") int value);

    /**
     * Shares its path with control and the location calls; only the fixed type query differs.
     */
    @GET("Userjimi/index?type=setblue")
    Observable<ResultResponse<String>> refreshKey();

    @POST("mycar/setbluelog")
    @FormUrlEncoded
    Observable<ResultResponse<String>> submitBluetoothLog(@Field("type") String type);

    //------------------------apply car -----------------------------
    @GET("Mycar/getplate")
    Observable<ResultResponse<CarNum>> getCarNum(@Query("token") String token);

    /**
     * Four query parameters; is_ant is an int here, not a boolean.
     */
    @GET("Shopindex/detail_api")
    Observable<ResultResponse<CarDetail>> getCarDetail(@Query("goods_id") int id,
                                                       @Query("type") String type,
                                                       @Query("city") int city,
                                                       @Query("is_ant") int isAnt);

    /**
     * The mode query is fixed in the annotation, so the method takes no arguments.
     */
    @GET("Signagreement/face?mode=ZHIMACREDIT")
    Observable<ResultResponse<AuthInfo>> getAuthInfo();

    @GET("mycar/getuserfacedata?type=1")
    Observable<ResultResponse<IdentityInfo>> getIdentityInfo();

    @POST("Signagreement/idocr")
    @FormUrlEncoded
    Observable<ResultResponse<IdentityInfo>> submitIdentityInfo(@Field("idcard_front") String front
            , @Field("idcard_back") String back);

    @POST("ordernew/facecheck")
    @FormUrlEncoded
    Observable<ResultResponse<FaceData>> getFaceData(@Field("order_id") int orderId,
                                                     @Field("platform") String platform);

    /**
     * The payload is read as a map from string keys to City values.
     */
    @GET("order/get_area")
    Observable<ResultResponse<Map<String, City>>> getBackAreas(@Query("token") String token);

    /**
     * The caller chooses the whole relative path; it is sent encoded, so api may contain "/".
     */
    @POST("{api}")
    @FormUrlEncoded
    Observable<ResultResponse<Map>> rent(@Path(value = "api", encoded = true) String api, @FieldMap Map<String, Object> map);


    /**
     * api names the segment under ordernew/ and, unlike rent, is encoded, so it cannot add further
     * segments.
     */
    @POST("ordernew/{api}")
    @FormUrlEncoded
    Observable<ResultResponse<OrderInfo>> confirmOrder(@Path("api") String api, @Field("order_id")
            int orderId);

    //--------------mine-----------------
    @GET("userinfo/{type}")
    Observable<ResultResponse<List<UserInfo>>> getMyCircle(@Path("type") String type);

    /**
     * Path-based overload of getUser: type is the segment after user/, and the map fills the form
     * body.
     */
    @POST("user/{type}")
    @FormUrlEncoded
    Observable<ResultResponse<UserInfo>> getUser(@Path("type") String type,
                                                 @FieldMap Map<String, Object> map);


    /**
     * A third fixed type on the get_message path, this one read as a list of UseRecord.
     */
    @GET("notice/get_message?type=3")
    Observable<ResultResponse<List<UseRecord>>> getMessages();


    @GET("mycar/subordinate")
    Observable<ResultResponse<List<UserInfo>>> getSubordinate(@Query("token") String token);


    /**
     * The parameter named userType is sent as the form field user, alongside token and active.
     */
    @FormUrlEncoded
    @POST("user/do_active")
    Observable<ResultResponse<ResultData>> deleteMember(@Field("token") String token,
                                                        @Field("user") int userType,
                                                        @Field("active") int active);

    @GET("order/fenqicount")
    Observable<ResultResponse<List<FenqiInfo>>> getFenqiData();


    //--------------服务站----------
    @POST("Electricitynew/batteryaccount")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> battery(@FieldMap Map<String, Object> map);

    /**
     * Coordinates go out as decimal text, e.g. lng 120.15 and lat 30.28 give lng=120.15&lat=30.28.
     */
    @GET("Electricityend/index")
    Observable<ResultResponse<ChargeInfo>> getStationList(@Query("token") String token,
                                                       @Query("lng") double lng,
                                                       @Query("lat") double lat);

    @GET("Electricityend/getBatteryInfo")
    Observable<ResultResponse<BatteryInfo>> getBatteryInfo(@Query("token") String token);

    @GET("Electricitynew/getRecord")
    Observable<ResultResponse<List<BatteryRecord>>> getBatteryRecord(@Query("token") String token
    );

    @GET("mycar/carone")
    Observable<ResultResponse<MyCarDetail>> getCarInfo(@Query("token") String token,
                                                       @Query("carid") int id);

    //-----------------location---------
    @GET("Userjimi/index?type=jimilocationuser")
    Observable<ResultResponse<Track>> getLocation(@Query("token") String token);

    /**
     * The index path again, chosen by its fixed type query; returns a list where getLocation
     * returns a single Track.
     */
    @GET("Userjimi/index?type=jimitrack")
    Observable<ResultResponse<List<Track>>> getTrackList(@Query("token") String token);

    //-----------------site------------
    @FormUrlEncoded
    @POST("electricityend/getStationSingle")
    Observable<ResultResponse<Map>> getSiteInfo(@FieldMap Map<String, Object> map);

    @GET("ordernew/page_sign")
    Observable<ResultResponse<String>> getSignInfo(@Query("order_id") int orderId);

    @GET("Ordernew/getonlineurl_ant")
    Observable<ResultResponse<String>> getAntSignUrl(@Query("order_id") int orderId);

    /**
     * No-argument overload of getCarList; its payload is a map with Integer keys.
     */
    @GET("Mycar/goodsList")
    Observable<ResultResponse<Map<Integer, CarInfo>>> getCarList();


    @GET("user/member_list")
    Observable<ResultResponse<ResultData>> getMemberList(@Query("token") String token);

    @POST("user/add_member")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> addMember(@FieldMap Map<String, Object> map);


    /**
     * Same path template as order, but the whole form body comes from the map.
     */
    @POST("order/{type}")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> addOrder(@Path("type") String type,
                                                    @FieldMap Map<String, Object> map);

    /**
     * The parameter order_id is sent as the form field id.
     */
    @POST("order/deleteordernew")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> deleteOrder(@Field("id") int order_id);


    @POST("Mycar/add")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> addCar(@FieldMap Map<String, Object> map);

    @POST("user/profile")
    @FormUrlEncoded
    Observable<ResultResponse<ResultData>> editUser(@FieldMap Map<String, Object> map);


    @GET("Electricityend/openDoor")
    Observable<ResultResponse<ResultData>> openDoor(@Query("token") String token,
                                                    @Query("jgdm") String jgdm);


    @GET("userinfo/getexpcode")
    Observable<ResultResponse<ResultData>> getMiniCode();

    @GET("Notice/system_message")
    Observable<ResultResponse<ResultData>> getNoticeList();

    /**
     * Both ints go in the form body as id and sql_type.
     */
    @FormUrlEncoded
    @POST("notice/message_handle")
    Observable<ResultResponse<ResultData>> handleMessage(@Field("id") int id,
                                                         @Field("sql_type") int sqlType);

    /**
     * The payload is read as a map from string keys to Message values.
     */
    @GET("Notice/system_messagedetail")
    Observable<ResultResponse<Map<String, Message>>> getNoticeDetail(@Query("id") int id);
}
