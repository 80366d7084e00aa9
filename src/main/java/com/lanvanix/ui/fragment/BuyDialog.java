/*
 * Bottom-anchored dialog where the user picks an area (spec), a service point and, when leasing, a
 * lease term, plus a station for a scanned car, and then places a rent or buy order. show() packs
 * the car detail, the optional scanned car and the type into the arguments. onActivityCreated
 * reads them, and setData fills the area tags. The picks cascade: choosing an area resets the
 * service and term and rebuilds their tags, and choosing a service rebuilds the station tags. The
 * chosen ids and labels live in fields that setSelected summarises, and onClick checks them before
 * sending the order through rxjavaClient.
 */
package com.lanvanix.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvanix.R;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.RxjavaClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.AuthInfo;
import com.lanvanix.model.CarDetail;
import com.lanvanix.model.City;
import com.lanvanix.model.CodeResult;
import com.lanvanix.ui.activity.CheckIdentityActivity;
import com.lanvanix.ui.activity.ConfirmOrderActivity;
import com.lanvanix.ui.activity.H5Activity;
import com.lanvanix.ui.adapter.MyTagAdapter;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.ImageLoaderUtils;
import com.lanvanix.utils.ToastUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BuyDialog extends DialogFragment {

    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.tvOtherCost)
    TextView tvOtherCost;
    @BindView(R.id.areaTags)
    TagFlowLayout areaTags;
    @BindView(R.id.ServiceTags)
    TagFlowLayout ServiceTags;
    @BindView(R.id.timeTags)
    TagFlowLayout timeTags;
    @BindView(R.id.siteTags)
    TagFlowLayout siteTags;

    private View view;
    Unbinder unbinder;
    private CarDetail carDetail;
    RxjavaClient rxjavaClient;
    @BindView(R.id.btnSure)
    Button btnSure;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    /**
     * 1 means lease: it sends "lease", shows the term row and the extra-cost line. Any other value
     * sends "buy", and 2 also hides the extra-cost line.
     */
    private int type;
    /**
     * Filled in the same order as the area tags, so a tag position indexes straight into this
     * list.
     */
    private List<CarDetail.AreaInfo> areaList=new ArrayList<>();
    /**
     * Stations of the chosen service, set in serviceSelected and read by the site tag listener.
     */
    private List<City> stations;
    private List<CarDetail.AreaInfo.ServiceInfo> serviceList=new ArrayList<>();
    private List<CarDetail.AreaInfo.LeaseInfoBean.LeaseBean> timeList=new ArrayList<>();
    private String areaStr;
    private String service;
    private String time;
    private String money;
    @BindView(R.id.llArea)
    LinearLayout llArea;
    @BindView(R.id.llServcie)
    LinearLayout llServcie;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.llSite)
    LinearLayout llSite;
    /**
     * Chosen ids, where 0 means nothing is chosen; onClick rejects a zero spec or service id, and
     * a zero term id when leasing.
     */
    private int timeId;
    private int serviceId;
    private int specId;
    private int stationId;
    /**
     * Car from a scan, or null. When set, it preselects the matching area and service, hides those
     * rows, shows the station row and changes the order endpoint.
     */
    private CodeResult.CarBean carBean;

    /**
     * The inputs go into the arguments rather than fields so the framework can restore them if the
     * dialog is recreated; the dialog is shown under the tag "BuyDialog".
     */
    public static BuyDialog show(FragmentManager manager, CarDetail carDetail, int type,CodeResult.CarBean carBean) {
        BuyDialog buyDialog = new BuyDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", carDetail);
        bundle.putSerializable("car",carBean);
        bundle.putInt("type", type);
        buyDialog.setArguments(bundle);
        buyDialog.show(manager, "BuyDialog");
        return buyDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_dialog_buy, container, false);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are read here, after onCreateView has bound the views, because setData
        // writes to those views.
        carDetail = (CarDetail) getArguments().getSerializable("detail");
        carBean= (CodeResult.CarBean) getArguments().getSerializable("car");
        type = getArguments().getInt("type");
        // This client holds the order requests; its subscriptions are released in onDestroyView.
        rxjavaClient = new RxjavaClient(getActivity());
        setData();
    }


    private void setData() {
        if(type==2){
            tvOtherCost.setVisibility(View.GONE);
        }

        ImageLoaderUtils.displayImage(getActivity(),carDetail.image,pic);

        List<String> listStr=new ArrayList<>();
        // -1 means no area matches the scanned car's spec. If several areas match, the last one
        // wins, e.g. with areas A and B where B matches, index is 1.
        int index=-1;
        // Tag positions follow the iteration order of carDetail.car, and areaList is filled in
        // that same order.
        for (Integer key:carDetail.car.keySet()){
            CarDetail.AreaInfo info = carDetail.car.get(key);
            areaList.add(info);
            listStr.add(info.area_name);
            if(carBean!=null&&info.spec_id==carBean.spec_id){
                index=listStr.size()-1;
            }
        }
        MyTagAdapter adapter = new MyTagAdapter(listStr);
        areaTags.setAdapter(adapter);
        // areaSelected is called directly so the service tags and the price follow the preselected
        // area.
        if(index!=-1){
            adapter.setSelectedList(index);
            Set<Integer> set=new HashSet<>();
            set.add(index);
            areaSelected(set);
        }
        // This runs after areaSelected on purpose: areaSelected makes the service row visible, and
        // a scanned car must hide it again.
        if(carBean!=null){
            llArea.setVisibility(View.GONE);
            llServcie.setVisibility(View.GONE);
            llSite.setVisibility(View.VISIBLE);
        }
        areaTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                areaSelected(selectPosSet);
            }
        });

        ServiceTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                serviceSelected(selectPosSet);
            }
        });

        timeTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // An empty set means the user deselected the term; the summary is cleared but the
                // price text is left as it was.
                if(selectPosSet.size()==0){
                    time="";
                    timeId=0;
                    setSelected();
                    return;
                }
                // Tags are used as single choice, so only the first selected position counts.
                int index = selectPosSet.iterator().next();
                timeId=timeList.get(index).lease_id;
                time=timeList.get(index).lease_name;
                money=timeList.get(index).lease_price;
                setSelected();
                price.setText(String.format(getString(R.string.price),timeList.get(index).lease_price));
            }
        });

        siteTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Clearing the station needs no summary update because setSelected does not show
                // the station.
                if(selectPosSet.size()==0){
                    stationId=0;
                    return;
                }
                int index = selectPosSet.iterator().next();
                stationId=stations.get(index).id;
            }
        });
    }

    /**
     * Records the chosen service's id and name and shows its stock. For a scanned car, it also
     * rebuilds the station tags from that service's stations.
     */
    private void serviceSelected(Set<Integer> selectPosSet) {
        if(selectPosSet.size()==0){
            service="";
            serviceId=0;
            setSelected();
            return;
        }
        int index = selectPosSet.iterator().next();
        serviceId=serviceList.get(index).service_id;
        service=serviceList.get(index).name;
        setSelected();
        tvCount.setText("库存："+serviceList.get(index).number);
        // stations is replaced even without a scanned car, but station tags are rebuilt only when
        // a car was scanned and the list is non-null.
        stations = serviceList.get(index).area_station;
        if(carBean!=null&&stations!=null){
            List<String> strings=new ArrayList<>();
            for (City city:stations){
                strings.add(city.name);
            }
            MyTagAdapter adapter = new MyTagAdapter(strings);
            siteTags.setAdapter(adapter);
        }
    }


    /**
     * Handles an area choice, or its deselection when the set is empty, which clears the area and
     * its spec id.
     */
    private void areaSelected(Set<Integer> selectPosSet) {
        if(selectPosSet.size()==0){
            areaStr="";
            specId=0;
            setSelected();
            return;
        }
        // Positions index areaList, which setData filled in tag order.
        int index = selectPosSet.iterator().next();
        CarDetail.AreaInfo info = areaList.get(index);
        areaStr=info.area_name;
        // The old area's service and term don't belong to this one, so they are picked again.
        serviceId=0;
        service="";
        timeId=0;
        time="";
        setSelected();
        specId=info.spec_id;
        // Leasing shows the base fee and inspection fee of the area. Buying shows a price taken
        // from the scanned car's buy_price_new when there is one, otherwise from the area's
        // buy_info.
        if(type==1){
            tvOtherCost.setText("基准费："+info.lease_info.benchmark_price+" 检测费："+info.lease_info.detect_cost);
        }else{
            price.setText(String.format(getString(R.string.price),carBean==null?info.buy_info:carBean.buy_price_new));
        }
        List<String> listStr=new ArrayList<>();
        // serviceList is cleared and refilled in tag order so ServiceTags positions index it
        // correctly.
        serviceList.clear();
        // Position of the scanned car's service among the new tags; -1 if none matches, and the
        // last match wins.
        int tag=-1;
        for (Integer key:info.service.keySet()){
            listStr.add(info.service.get(key).name);
            serviceList.add(info.service.get(key));
            if(carBean!=null&&info.service.get(key).service_id==carBean.service_id){
                tag=listStr.size()-1;
            }
        }
        MyTagAdapter adapter = new MyTagAdapter(listStr);
        ServiceTags.setAdapter(adapter);
        if(tag!=-1){
            adapter.setSelectedList(tag);
            // The same set object is reused: it is cleared and set to hold only the service
            // position before being passed to serviceSelected.
            selectPosSet.clear();
            selectPosSet.add(tag);
            serviceSelected(selectPosSet);
        }
        llServcie.setVisibility(View.VISIBLE);
        // Term tags are rebuilt only when leasing; timeList follows the same order, and timeId was
        // already reset to 0 above, so a term must be picked again.
        if(type==1){
            llTime.setVisibility(View.VISIBLE);
            List<String> timeNames=new ArrayList<>();
            timeList.clear();
            for (Integer key:info.lease_info.lease.keySet()){
                timeNames.add(info.lease_info.lease.get(key).lease_name);
                timeList.add(info.lease_info.lease.get(key));
            }
            MyTagAdapter timeAdapter = new MyTagAdapter(timeNames);
            timeTags.setAdapter(timeAdapter);
        }
    }

    /**
     * Rebuilds the summary from scratch: the label, then the area, service and term, each added
     * only if non-empty. For example, area "A", service "S" and no term give the label followed by
     * "A,S,".
     */
    private void setSelected(){
        this.tvSelect.setText("已选：");
        if(!TextUtils.isEmpty(areaStr)){
            tvSelect.append(areaStr+",");
        }
        if(!TextUtils.isEmpty(service)){
            tvSelect.append(service+",");
        }
        if(!TextUtils.isEmpty(time)){
            tvSelect.append(time);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog exists: a transparent background,
        // bottom gravity and full width.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and the client's subscriptions released, so no later callback works on
        // a destroyed view.
        unbinder.unbind();
        rxjavaClient.onUnsubscribe();
    }

    @OnClick(R.id.btnSure)
    public void onClick() {
        // Checks run in order spec, service, then term (lease only); the first missing one shows a
        // toast and stops.
        if(specId==0){
            ToastUtils.showToast("请选择区域");
            return;
        }
        if(serviceId==0){
            ToastUtils.showToast("请选择服务点");
            return;
        }
        if(type==1&&timeId==0){
            ToastUtils.showToast("请选择租期");
            return;
        }
        // lease_id is sent even when buying, with the value 0 in that case. car_id and station_id
        // are added only for a scanned car, and station_id may still be 0.
        Map<String, Object> params = new HashMap<>();
        params.put("token", BaseApplication.getCurrentUser().token);
        params.put("type",type==1?"lease":"buy");
        params.put("spec_id",specId);
        params.put("service_id",serviceId);
        params.put("lease_id",timeId);
        if(carBean!=null){
            params.put("car_id",carBean.id);
            params.put("station_id",stationId);
        }
        if(type==1){
            // Endpoint choice: with no scanned car it is "orderface/add"; with a scanned car it is
            // "orderface/scan_ant" when GlobalParams.rentType is 1, otherwise "Orderface/scan".
            rxjavaClient.addSubscription(true, AppClient.getApiService().rent(carBean==null?"orderface/add":GlobalParams.rentType==1?"orderface/scan_ant":"Orderface/scan", params), new SubscriberCallBack<Map>() {
                @Override
                protected void onSuccess(Map data) {
                    dismiss();
                    Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    // order_id comes back in an untyped map, so it is read through toString and
                    // parsed as an int.
                    intent.putExtra("orderId", Integer.parseInt(data.get("order_id").toString()));
                    intent.putExtra("type", type);
                    startActivity(intent);
                    // The host activity is finished after ConfirmOrderActivity starts, so going
                    // back skips the car page.
                    getActivity().finish();
                }

                @Override
                protected void onFailure(ResultResponse<Map> response) {
                    super.onFailure(response);
                    // With no data, only the default failure handling from the superclass runs.
                    if(response.data==null){
                        return;
                    }
                    // The response's type decides what happens next: 1 opens identity checking,
                    // and any other value fetches the auth info and opens its originalUrl in
                    // H5Activity.
                    double statusType = (double) response.data.get("type");
                    ToastUtils.showToast((String) response.data.get("msg"));
                    if(statusType==1){
                        startActivity(new Intent(getActivity(), CheckIdentityActivity.class));
                    }else{
                        rxjavaClient.addSubscription(AppClient.getApiService().getAuthInfo(), new SubscriberCallBack<AuthInfo>() {
                            @Override
                            protected void onSuccess(AuthInfo data) {
                                Intent intent = new Intent(getActivity(), H5Activity.class);
                                intent.putExtra("url", data.originalUrl);
                                intent.putExtra("view_file",false);
                                startActivity(intent);
                            }
                        });
                    }
                }
            });
        }else{
            // A buy with a scanned car goes through the rent call on "Orderface/scan" and gets a
            // map. Without a scanned car it uses addOrder, whose ResultData carries a typed
            // order_id.
            if(carBean!=null){
                rxjavaClient.addSubscription(true, AppClient.getApiService().rent("Orderface/scan", params), new SubscriberCallBack<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        dismiss();
                        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                        intent.putExtra("orderId",Integer.parseInt(data.get("order_id").toString()));
                        intent.putExtra("type", type);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
            }else{
                rxjavaClient.addSubscription(true, AppClient.getApiService().addOrder(carBean==null?"add":"scan", params), new SubscriberCallBack<ResultData>() {
                    @Override
                    protected void onSuccess(ResultData data) {
                        dismiss();
                        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                        intent.putExtra("orderId", data.order_id);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
            }


        }
    }

    @OnClick(R.id.ivClose)
    public void close() {
        dismiss();
    }
}
