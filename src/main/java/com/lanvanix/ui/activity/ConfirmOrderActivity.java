/*
 * Runs the order confirmation screen for a lease (type 1, the default) or a purchase (any other
 * type), from loading the order to handing off to the success screen. processLogic reads the order
 * id and type, registers on EventBus and fetches the order details, and for purchases it also
 * loads installment options. On submit, confirm validates the deposit choice and vouchers, may run
 * face verification first, and submitOrder posts the payment request and starts Alipay or WeChat
 * Pay. A paid lease may need a second rent payment (payRent), then contract signing in a web page
 * (sign), then for some leases an Alipay cycle-pay signing page (cyclePay). The sign and cyclePay
 * flags carry that chain across onResume, and the chain ends in orderSuccess.
 */
package com.lanvanix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.RetrofitHelper;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.FaceData;
import com.lanvanix.model.FenqiInfo;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.model.OrderResult;
import com.lanvanix.ui.adapter.MyTagAdapter;
import com.lanvanix.utils.CloudFaceUtil;
import com.lanvanix.utils.ConstantValue;
import com.lanvanix.utils.FileCompressUtils;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.ImageLoaderUtils;
import com.lanvanix.utils.PayUtils;
import com.lanvanix.utils.PhotoEngine;
import com.lanvanix.wxapi.WeiXinPayUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Func1;

public class ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.etDesc)
    EditText etDesc;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvPrice1)
    TextView tvPrice1;
    @BindView(R.id.tvPrice2)
    TextView tvPrice2;
    @BindView(R.id.tvPrice3)
    TextView tvPrice3;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llCash)
    LinearLayout llCash;
    @BindView(R.id.rgPay)
    RadioGroup rgPay;
    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvSelect)
    TextView tvSelect;
    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.tvDeposit)
    TextView tvDeposit;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.cbAggree)
    CheckBox cbAggree;
    @BindView(R.id.tvProtocol)
    TextView tvProtocol;
    @BindView(R.id.tvOrderHint)
    TextView tvOrderHint;
    @BindView(R.id.rlPrice1)
    RelativeLayout rlPrice1;
    @BindView(R.id.rlPrice2)
    RelativeLayout rlPrice2;
    @BindView(R.id.rlPrice3)
    RelativeLayout rlPrice3;
    @BindView(R.id.rlDeposit)
    RelativeLayout rlDeposit;
    @BindView(R.id.rlTime)
    RelativeLayout rlTime;
    @BindView(R.id.fenqiLayout)
    LinearLayout fenqiLayout;
    @BindView(R.id.fenqiTags)
    TagFlowLayout fenqiTags;

    private PhotoEngine photoEngine;
    /**
     * -1 means no deposit option has been chosen yet. selectCashType sets it from types[], and
     * leases send it as cashtype.
     */
    int cashType = -1;
    private int orderId;
    /**
     * 1 means lease. Other values are treated as a purchase, and paySuccess also checks for 2
     * explicitly.
     */
    int type;
    /**
     * Parallel to items and types: the same index gives a deposit option's price, label and
     * cashtype code in selectCashType.
     */
    private List<OrderInfo.ReturnTypeBean> modeList;
    private String[] items;
    private int[] types;
    /**
     * Server paths of the two voucher photos, filled by upload. Both must be non-null before a 20
     * or 30 deposit can be submitted, and they are sent joined as "first,second".
     */
    private String[] images = new String[2];
    /**
     * The voucher slot (0 left, 1 right) that the photo picker is filling. onActivityResult reads
     * it and upload captures it.
     */
    private int imagePos;
    /**
     * Set once the rent payment request succeeds, so the next paySuccess goes on to signing
     * instead of requesting rent again.
     */
    boolean payRent;
    /**
     * sign is set just before the contract page opens and cyclePay just before the Alipay signing
     * page opens. onResume reads both when the user comes back.
     */
    private boolean sign, cyclePay;
    /**
     * Payment channel sent to the server. The radio group changes it, so does the deposit label
     * for cashtype 10, and choosing installments forces Alipay.
     */
    String platform = ConstantValue.PLATFORM_ALI;
    private List<FenqiInfo> fenqiData;
    /**
     * Installment count from the selected tag, or 0 when none is selected. Any value above 0 adds
     * fq_num to the payment request.
     */
    private int fenqiNum;


    @Override
    protected int getLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Missing extras fall back to order 0 and type 1, a lease.
        orderId = getIntent().getIntExtra("orderId", 0);
        type = getIntent().getIntExtra("type", 1);
        photoEngine = new PhotoEngine(mContext);
        // Registered so onPaySuccess receives the Integer payment statuses posted on the default
        // bus.
        EventBus.getDefault().register(this);
        getOrderInfo();
        if (type == 1) {
            // The deposit section shows only for leases when rentType is 0. That is the same
            // condition under which confirm insists on a deposit choice.
            if (GlobalParams.rentType == 0)
                llCash.setVisibility(View.VISIBLE);
        } else {
            // Purchases hide the rent, lease-time and deposit rows, show the payment-method choice
            // and load installment options.
            tvProtocol.setText("《购买须知协议》");
            rlPrice1.setVisibility(View.GONE);
            rlPrice3.setVisibility(View.GONE);
            rlTime.setVisibility(View.GONE);
            rgPay.setVisibility(View.VISIBLE);
            rlDeposit.setVisibility(View.GONE);
            getFenqi();
        }
    }

    private void getFenqi() {
        rxjavaClient.addSubscription(AppClient.getApiService().getFenqiData(), new SubscriberCallBack<List<FenqiInfo>>() {
            @Override
            protected void onSuccess(List<FenqiInfo> data) {
                // The installment layout appears only once options arrive. Tag position i maps to
                // fenqiData.get(i), which the select listener relies on.
                fenqiLayout.setVisibility(View.VISIBLE);
                fenqiData = data;
                List<String> names = new ArrayList<>();
                for (FenqiInfo item : data) {
                    names.add(item.name);
                }
                MyTagAdapter tagAdapter = new MyTagAdapter(names);
                fenqiTags.setAdapter(tagAdapter);
            }
        });
    }

    private void getOrderInfo() {
        // rentType 0 uses the enter action and any other value uses enter_ant. The same rentType
        // split later picks the payment and signing endpoints.
        rxjavaClient.addSubscription(true, AppClient.getApiService().confirmOrder(GlobalParams.rentType == 0 ? "enter" : "enter_ant", orderId)
                , new SubscriberCallBack<OrderInfo>() {
                    @Override
                    protected void onSuccess(OrderInfo data) {
                        setOrderInfo(data);
                    }
                });
    }

    private void setOrderInfo(OrderInfo data) {
        tvUserInfo.setText(data.user.username);
        tvArea.setText(data.area_name + " " + data.service_name);
        ImageLoaderUtils.displayImage(mContext, data.image, pic);
        tvTitle.setText(data.goods_name);
        tvDesc.setText(data.description);

        // Leases show goods_price and purchases show total_price in the three price fields, while
        // the rent row always shows lease_price.
        tvPrice.setText(String.format(getString(R.string.price), type == 1 ? data.goods_price : data.total_price));
        tvPrice1.setText(String.format(getString(R.string.price), type == 1 ? data.goods_price : data.total_price));
        tvPrice2.setText(String.format(getString(R.string.price), type == 1 ? data.goods_price : data.total_price));
        tvPrice3.setText(String.format(getString(R.string.price), data.lease_price));
        tvTime.setText(data.lease_time);
        if (type == 1) {
            // Only leases build the deposit option arrays; for purchases items and types stay
            // null.
            modeList = data.return_type;
            int size = data.return_type.size();
            items = new String[size];
            types = new int[size];
            for (int i = 0; i < size; i++) {
                OrderInfo.ReturnTypeBean item = data.return_type.get(i);
                items[i] = item.name;
                types[i] = item.cashtype;
            }
        }
    }

    @Override
    protected void setListener() {
        rgPay.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked button other than the Alipay one selects WeChat.
            platform = checkedId == R.id.rbAliPay ? ConstantValue.PLATFORM_ALI : ConstantValue.PLATFORM_WX;
        });
        cbAggree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Submit is enabled only while the agreement box is checked, and confirm checks it
            // again.
            btnSubmit.setEnabled(isChecked);
        });
        fenqiTags.setOnSelectListener(selectPosSet -> {
            if (selectPosSet.size() == 0) {
                fenqiNum = 0;
            } else {
                // Only the first position the set's iterator yields is used. With one selected
                // tag, fenqiNum becomes that option's value.
                fenqiNum = fenqiData.get(selectPosSet.iterator().next()).value;
            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void confirm() {
        if (!cbAggree.isChecked())
            return;
        String cashExplain = etDesc.getText().toString();
        if (type == 1) {
            // Checks run in order: a missing choice (required only when rentType is 0), then face
            // verification for 100, then both vouchers and an explanation for 20 or 30. Other
            // codes and all purchases go straight to submitOrder.
            if (cashType == -1 && GlobalParams.rentType == 0) {
                showToast("请选择押金方式");
                return;
            } else if (cashType == 100) {
                // Face verification submits the order itself once it succeeds, so confirm stops
                // here.
                getFaceData();
                return;
            } else if ((cashType == 20 || cashType == 30)) {
                if (images[0] == null || images[1] == null) {
                    showToast("请上传凭证照片");
                    return;
                } else if (TextUtils.isEmpty(cashExplain)) {
                    showToast("请填写说明");
                    return;
                }
            }
        }
        submitOrder();
    }

    private void submitOrder() {
        Map<String, Object> params = new HashMap<>();
        // Installments override a WeChat choice, since fq_num is always sent together with the
        // Alipay platform.
        if (fenqiNum > 0) {
            platform = ConstantValue.PLATFORM_ALI;
            params.put("fq_num", fenqiNum);
        }
        params.put("token", BaseApplication.getCurrentUser().token);
        params.put("order_id", orderId);
        params.put("type", type == 1 ? "lease" : "buy");
        params.put("platform", platform);
        if (type == 1) {
            params.put("cashtype", cashType);
        }
        // Voucher data is sent only for lease deposits 20 and 30, matching what confirm validated.
        if (type == 1 && (cashType == 20 || cashType == 30)) {
            params.put("cashexplain", etDesc.getText().toString());
            params.put("cashimages", images[0] + "," + images[1]);
        }

        // rentType 1 uses orderpay_ant; any other value uses orderpay.
        rxjavaClient.addSubscription(true, AppClient.getApiService().payOrder(params, GlobalParams.rentType == 1 ? "orderpay_ant" : "orderpay"), new SubscriberCallBack<OrderResult>() {
            @Override
            protected void onSuccess(OrderResult data) {
                // Purchases and leases with an online deposit go through payment
                boolean needsPayment = (type == 1 && cashType != 20 && cashType != 30 && cashType != 100)
                        || type == 2;
                // For example, a lease with cashType 20 skips payment: the server's message is
                // shown and the success screen opens.
                if (!needsPayment) {
                    showToast(data.data);
                    orderSuccess();
                } else {
                    if (platform.equals(ConstantValue.PLATFORM_ALI)) {
                        // The first Alipay callback continues the chain in paySuccess, and the
                        // second goes straight to the success screen.
                        PayUtils.aliPay(mContext, data.data, () -> {
                            paySuccess();
                        }, () -> {
                            orderSuccess();
                        });
                    } else {
                        // WeChat gets no callback here. The chain resumes only when a status is
                        // posted to onPaySuccess.
                        WeiXinPayUtils.pay(mContext, data.transformToPayReq());
                    }
                }
            }
        });
    }

    /**
     * Fetches the contract signing URL, using the ant variant when rentType is not 0, and opens it
     * in H5Activity. An empty URL only shows a toast and leaves the user on this screen.
     */
    final void sign() {
        rxjavaClient.addSubscription(true, GlobalParams.rentType == 0 ? AppClient.getApiService().getSignUrl(orderId)
                : AppClient.getApiService().getAntSignUrl(orderId), new SubscriberCallBack<String>() {
            @Override
            protected void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    showToast("未生成合同");
                } else {
                    showToast("请签订合同");
                    // Set before launching, so onResume advances the flow when the user returns
                    // from the contract page.
                    sign = true;
                    Intent intent = new Intent(mContext, H5Activity.class);
                    intent.putExtra("url", data);
                    intent.putExtra("view_file", false);
                    startActivity(intent);
                }
            }
        });
    }

    private void getFaceData() {
        // Requests face verification data for this order and platform and hands it to
        // CloudFaceUtil. submitOrder runs only if that utility invokes the Runnable.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getFaceData(orderId, platform), new SubscriberCallBack<FaceData>() {
            @Override
            protected void onSuccess(FaceData data) {
                CloudFaceUtil.openCloudFaceService(ConfirmOrderActivity.this.mContext, data, new Runnable() {
                    @Override
                    public void run() {
                        submitOrder();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sign) {
            // sign is cleared first so a later resume does not repeat this step. Alipay leases
            // with rentType 0 go on to cycle-pay signing, and everything else finishes.
            sign = false;
            if (type == 1 && ConstantValue.PLATFORM_ALI.equals(platform) && GlobalParams.rentType == 0) {
                cyclePay();
            } else {
                orderSuccess();
            }
        }
        // cyclePay is set only inside the async cyclePay callback, just before the Alipay page
        // opens. So this fires on the return from that page, not on the resume that started the
        // request.
        if (cyclePay) {
            orderSuccess();
        }

    }

    private void cyclePay() {
        // Fetches the signing parameters and opens them through the alipays URL that getSignStr
        // builds, passing close as true to H5Activity.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getSignInfo(orderId), new SubscriberCallBack<String>() {
            @Override
            protected void onSuccess(String data) {
                cyclePay = true;
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("url", getSignStr(data));
                intent.putExtra("close", true);
                startActivity(intent);
            }
        });
    }

    private String getSignStr(String data) {
        String url = "";
        try {
            // The data is URL-encoded as UTF-8 into the sign_params value. UTF-8 is always
            // supported, so the empty-string fallback is not expected to be returned.
            url = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Subscribe
    public void onPaySuccess(Integer status) {
        // 8888 continues as a successful payment and 9999 jumps to the success screen; any other
        // status is ignored.
        if (status == 8888) {
            paySuccess();
        } else if (status == 9999) {
            orderSuccess();
        }
    }

    final void paySuccess() {
        // Trace for a WeChat lease with rentType 0: the first 8888 finds payRent false and
        // requests rent. After the rent payment's 8888, payRent is true and signing starts.
        if (type == 2) {
            orderSuccess();
        } else if (GlobalParams.rentType == 1 || payRent) {
            sign();
        } else {
            payRent();
        }
    }

    private void payRent() {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", type == 1 ? "lease" : "buy");
        params.put("platform", platform);
        rxjavaClient.addSubscription(true, AppClient.getApiService().payAfterOrder(params), new SubscriberCallBack<OrderResult>() {
            @Override
            protected void onSuccess(OrderResult data) {
                payRent = true;
                // An Alipay rent payment goes straight to sign on its first callback. So payRent
                // mainly matters for WeChat, whose result comes back through onPaySuccess.
                if (ConstantValue.PLATFORM_ALI.equals(platform)) {
                    PayUtils.aliPay(mContext, data.data, () -> {
                        sign();
                    }, () -> {
                        orderSuccess();
                    });
                } else {
                    WeiXinPayUtils.pay(mContext, data.transformToPayReq());
                }
            }
        });
    }

    /**
     * Passes the order id to the success screen and finishes this activity, so Back does not
     * return to confirmation.
     */
    final void orderSuccess() {
        Intent intent = new Intent(mContext, OrderSuccessActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tvSelect)
    public void selectCashType() {
        // The which index picks the label, code and price from items, types and modeList, which
        // setOrderInfo filled in the same order.
        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cashType = types[which];
                tvSelect.setText(items[which]);
                // Codes 20 and 30 show the voucher and explanation inputs, and 50 and 60 show the
                // payment-method choice.
                if (cashType == 20 || cashType == 30) {
                    llInfo.setVisibility(View.VISIBLE);
                } else {
                    llInfo.setVisibility(View.GONE);
                }
                if (cashType == 50 || cashType == 60) {
                    rgPay.setVisibility(View.VISIBLE);
                } else {
                    rgPay.setVisibility(View.GONE);
                }
                tvDeposit.setText(modeList.get(which).price);
                if (cashType == 10) {
                    // For code 10 the platform comes from the option label: Alipay if the label
                    // contains Alipay's Chinese name, otherwise WeChat.
                    platform = items[which].contains("支付宝") ? ConstantValue.PLATFORM_ALI : ConstantValue.PLATFORM_WX;
                }
            }
        })
                .show();
    }

    @OnClick({R.id.ivLeft, R.id.ivRight, R.id.tvProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                // The target slot is recorded before the picker opens, because its result arrives
                // later in onActivityResult.
                imagePos = 0;
                photoEngine.showDialog(false);
                break;
            case R.id.ivRight:
                imagePos = 1;
                photoEngine.showDialog(false);
                break;
            case R.id.tvProtocol:
                Intent intent = new Intent(mContext, WebActivity.class);
                String url = type == 1 ? "https://agreements.example/leaseing.html" : "https://agreements.example/buying.html";
                intent.putExtra("url", url);
                String title = tvProtocol.getText().toString();
                // The title is the protocol text without its first and last characters, for
                // example the surrounding 《 》 brackets.
                intent.putExtra("title", title.substring(1, tvProtocol.getText().length() - 1));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoEngine turns the activity result into a file path. An empty result, such as a
        // cancelled pick, leaves the slot unchanged.
        String filePath = photoEngine.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(filePath)) {
            // The local file is shown at once, but images[] is filled only after the upload
            // succeeds.
            ImageLoaderUtils.displayImage(mContext, filePath, imagePos == 0 ? ivLeft : ivRight);
            upload(filePath);
        }

    }

    private void upload(String filePath) {
        Map<String, Object> params = new HashMap<>();
        // Copied into a final local because the callback runs after compression and upload, when
        // imagePos may already point at the other slot.
        final int pos = imagePos;
        List<String> paths = new ArrayList<>();
        paths.add(filePath);
        // The single file is compressed first, and the upload starts only inside flatMap, sending
        // the first compressed file as the picture field.
        Observable<ResultResponse<ResultData>> observable = FileCompressUtils.compress(paths)
                .flatMap(new Func1<List<File>, Observable<ResultResponse<ResultData>>>() {
                    @Override
                    public Observable<ResultResponse<ResultData>> call(List<File> files) {
                        params.put("picture", files.get(0));
                        return AppClient.getApiService().upload(RetrofitHelper.createMultipartParam(params));
                    }
                });
        rxjavaClient.addSubscription(true, observable, new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                // The slot is the one picked when the upload started.
                images[pos] = data.path;
            }
        });

    }
}
