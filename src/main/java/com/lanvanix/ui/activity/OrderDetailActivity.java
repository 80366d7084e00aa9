/*
 * Shows one order, fetched by the id passed in the intent, and offers the actions the server lists
 * for it, such as cancel, pay, confirm receipt, renew or return. getData loads the order;
 * setOrderInfo fills the views and turns up to three server labels into buttons, and onClick then
 * routes by a button's text. Paying needs a platform and goes through either Alipay or WeChat.
 * Renewing runs renew, a lease-period dialog, a platform dialog and confirm, in that order.
 * Cancel, receipt confirmation and Alipay completion reload the order directly, and an Integer
 * event on the default EventBus can also trigger a reload.
 */
package com.lanvanix.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.LeaseInfo;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.model.OrderResult;
import com.lanvanix.utils.ConstantValue;
import com.lanvanix.utils.ImageLoaderUtils;
import com.lanvanix.utils.PayUtils;
import com.lanvanix.wxapi.WeiXinPayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailActivity extends BaseActivity {


    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvNum)
    TextView tvNum;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvPrice1)
    TextView tvPrice1;
    @BindView(R.id.tvPrice2)
    TextView tvPrice2;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;
    @BindView(R.id.rlTime)
    RelativeLayout rlTime;

    /**
     * Renewal options returned by renew; showSelectDialog builds its choices from them and confirm
     * sends their spec_id.
     */
    private LeaseInfo leaseInfo;

    /**
     * Read from the "orderId" intent extra, which defaults to 0 when missing; every order request
     * uses it.
     */
    private int orderId;
    /**
     * The last order loaded. onClick reads its platform, and showPayTypeDialog writes a chosen
     * platform back into it before pay.
     */
    private OrderInfo orderInfo;

    /**
     * Lease period chosen in the renewal dialog. It is set to the first option before the dialog
     * shows, so confirming without a tap still sends a value.
     */
    private String leaseId;
    @BindView(R.id.rlPrice2)
    RelativeLayout rlPrice2;
    @BindView(R.id.rlPrice1)
    RelativeLayout rlPrice1;
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * Payment platform picked in showPayTypeDialog. It is reset to Alipay each time the dialog
     * opens, which matches the preselected first item.
     */
    private String platform;


    @Override
    protected int getLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Registration is what lets onPaySuccess receive Integer events.
        EventBus.getDefault().register(this);

        orderId = getIntent().getIntExtra("orderId", 0);
        getData();
    }

    private void getData() {


        rxjavaClient.addSubscription(true, AppClient.getApiService().getOrderDetail(BaseApplication.getCurrentUser().token, orderId),
                new SubscriberCallBack<OrderInfo>() {
                    @Override
                    protected void onSuccess(OrderInfo orderInfo) {
                        setOrderInfo(orderInfo);
                    }
                });
    }

    /**
     * Replaces the stored order and redraws every field from it, so each reload fully refreshes
     * the screen.
     */
    private void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;

        tvOrderStatus.setText(orderInfo.custom_order_status_cn);
        tvNum.setText("订单编号：" + orderInfo.order_no);
        tvDate.setText(orderInfo.create_time);
        tvArea.setText(orderInfo.area_name + " " + orderInfo.service_name);
        ImageLoaderUtils.displayImage(mContext, orderInfo.image, pic);
        tvTitle.setText(orderInfo.goods_name);
        tvDesc.setText(orderInfo.description);
        // For a "lease" order the three price rows show goods price, total and lease price; for
        // any other type all three show the total price.
        tvPrice.setText(String.format(getString(R.string.price), "lease".equals(orderInfo.type) ? orderInfo.goods_price :orderInfo.total_price));
        tvPrice1.setText(String.format(getString(R.string.price), orderInfo.total_price));
        tvPrice2.setText(String.format(getString(R.string.price), "lease".equals(orderInfo.type) ? orderInfo.lease_price :orderInfo.total_price));
        tvTime.setText(orderInfo.lease_time);

        // Only lease orders turn on the second price row and the lease-time row; this method never
        // hides them.
        if ("lease".equals(orderInfo.type)){
            rlPrice1.setVisibility(View.VISIBLE);
            rlTime.setVisibility(View.VISIBLE);
        }


        // All three buttons are hidden first, so labels from an earlier load never linger when the
        // new order lists fewer actions.
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);

        // The bill label is taken out of the server list before counting, so it never gets a
        // button. Example: ["支付","账单","取消订单"] becomes two labels, and btn1 and btn2 show them. A
        // count of 0 or above 3 leaves every button hidden.
        orderInfo.show_buttons.remove("账单");
        int size = orderInfo.show_buttons.size();
        if (size == 1)
            showButton(orderInfo.show_buttons.get(0), null, null);
        else if (size == 2)
            showButton(orderInfo.show_buttons.get(0), orderInfo.show_buttons.get(1), null);
        else if (size == 3)
            showButton(orderInfo.show_buttons.get(0), orderInfo.show_buttons.get(1), orderInfo.show_buttons.get(2));

    }

    /**
     * A null or empty label hides its button, which is how calls with fewer than three labels hide
     * the rest.
     */
    private void showButton(String label1, String label2, String label3) {
        if (!TextUtils.isEmpty(label1)) {
            OrderDetailActivity.this.btn1.setVisibility(View.VISIBLE);
            OrderDetailActivity.this.btn1.setText(label1);
        } else {
            OrderDetailActivity.this.btn1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(label2)) {
            OrderDetailActivity.this.btn2.setVisibility(View.VISIBLE);
            OrderDetailActivity.this.btn2.setText(label2);
        } else {
            OrderDetailActivity.this.btn2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(label3)) {
            OrderDetailActivity.this.btn3.setVisibility(View.VISIBLE);
            OrderDetailActivity.this.btn3.setText(label3);
        } else {
            OrderDetailActivity.this.btn3.setVisibility(View.GONE);
        }


    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3})
    public void onClick(Button btn) {
        // Routing uses the button's visible text, so the server's label strings decide the action;
        // text not listed here does nothing.
        switch (btn.getText().toString()) {
            case "取消":
            case "取消订单":
                order("cancle_order");
                break;

            case "去确认":
                // With no platform on the order, the user picks one first; otherwise the order's
                // own platform is used straight away.
                if (TextUtils.isEmpty(orderInfo.platform)) {
                    showPayTypeDialog(false);
                } else
                    pay();

                break;
            case "支付":
                if (TextUtils.isEmpty(orderInfo.platform)) {
                    showPayTypeDialog(false);
                } else
                    pay();
                break;
            case "确认收货":
                order("confirm_receipt");
                break;
            case "续租":
                renew();
                break;
            case "归还":
                // Returning opens a separate screen with just the order id.
                Intent intent = new Intent(mContext, GiveBackActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case "账单":
                intentToBillDetail(orderInfo);
                break;
        }


    }

    /**
     * Asks the server for payment data for this order, using its type and platform. An Alipay
     * order gets an order string and reloads when aliPay runs its callback; any other platform is
     * treated as WeChat and reloads only through the event below.
     */
    private void pay() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", BaseApplication.getCurrentUser().token);
        map.put("order_id", orderId);
        map.put("type", orderInfo.type);
        map.put("platform", orderInfo.platform);

        rxjavaClient.addSubscription(true, AppClient.getApiService().payAfterOrder(map), new SubscriberCallBack<OrderResult>() {
            @Override
            protected void onSuccess(OrderResult orderResult) {

                if (ConstantValue.PLATFORM_ALI.equals(orderInfo.platform)) {
                    PayUtils.aliPay(mContext, orderResult.data, new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else
                    WeiXinPayUtils.pay(mContext, orderResult.transformToPayReq());

            }
        });
    }

    @Subscribe
    public void onPaySuccess(Integer event) {
        // Only the value 8888 triggers a reload; any other Integer posted to the default bus is
        // ignored here.
        if (event==8888)
            getData();
    }

    /**
     * Fetches the renewal options, stores them in leaseInfo, then opens the period dialog that
     * reads them.
     */
    private void renew() {
        rxjavaClient.addSubscription(true, AppClient.getApiService().renew(BaseApplication.getCurrentUser().token, orderId),
                new SubscriberCallBack<LeaseInfo>() {
                    @Override
                    protected void onSuccess(LeaseInfo leaseInfo) {
                        OrderDetailActivity.this.leaseInfo = leaseInfo;
                        showSelectDialog();

                    }
                });
    }

    private void showSelectDialog() {

        // No options means no dialog and no feedback; the click just ends.
        if (leaseInfo.spec_lease==null||leaseInfo.spec_lease.size()==0)
            return;

        String[] items = new String[leaseInfo.spec_lease.size()];
        final List<LeaseInfo.SpecLeaseBean> list = new ArrayList<>();
        int i = 0;
        // items and list are filled in the same loop, so dialog index i maps to list.get(i);
        // order follows the map's key iteration.
        for (String key : leaseInfo.spec_lease.keySet()) {
            LeaseInfo.SpecLeaseBean entry = leaseInfo.spec_lease.get(key);
            // Each choice reads as the lease name, a dash, then the price.
            items[i] = entry.lease_name + "-" + entry.lease_price;
            list.add(entry);
            i++;
        }
        leaseId = list.get(0).lease_id;

        new AlertDialog.Builder(mContext)
                .setTitle("请选择续租期限")
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        leaseId = list.get(i).lease_id;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The positive button moves on to the payment choice, which confirms the renewal.
                        showPayTypeDialog(true);
                    }
                })
                .show();

    }

    private void showPayTypeDialog(boolean renew) {
        // Starts at Alipay to match the item preselected at index 0 below.
        platform = ConstantValue.PLATFORM_ALI;
        String[] items = {"支付宝", "微信"};
        new AlertDialog.Builder(mContext)
                .setTitle("请选择支付方式")
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        platform = i == 0 ? ConstantValue.PLATFORM_ALI : ConstantValue.PLATFORM_WX;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A renewal goes to confirm, which reads the platform field. A plain
                        // payment copies the choice into orderInfo so pay sends it, and later
                        // clicks skip this dialog.
                        if (renew) {
                            confirm();
                            return;
                        }
                        orderInfo.platform = platform;
                        pay();
                    }
                })
                .show();
    }

    /**
     * Sends the renewal with the stored spec_id, the chosen leaseId and the chosen platform, then
     * pays with whatever the server returns.
     */
    private void confirm() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", BaseApplication.getCurrentUser().token);
        map.put("order_id", orderId);
        map.put("spec_id", leaseInfo.spec_id);
        map.put("lease_id", leaseId);
        map.put("platform", platform);

        rxjavaClient.addSubscription(true, AppClient.getApiService().confirmRenew(map), new SubscriberCallBack<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // Alipay gets the order string, WeChat the pay parameters, each paid as in pay().
                if (ConstantValue.PLATFORM_ALI.equals(platform)) {
                    PayUtils.aliPay(mContext, (String) data, new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                } else {
                    // For WeChat the response must be a map of pay parameters, and for Alipay a
                    // String, or the casts throw.
                    WeiXinPayUtils.pay(mContext, OrderResult.fromMap((Map) data).transformToPayReq());
                }
            }
        });
    }


    /**
     * The type string selects the server action, such as "cancle_order" or "confirm_receipt"; the
     * order is reloaded on success so the new status and buttons show.
     */
    private void order(String type) {

        rxjavaClient.addSubscription(true, AppClient.getApiService().order(type, BaseApplication.getCurrentUser().token, orderId),
                new SubscriberCallBack<ResultData>() {
                    @Override
                    protected void onSuccess(ResultData data) {
                        getData();
                    }
                });
    }

    /**
     * Only the orderId field travels to the bill screen.
     */
    private void intentToBillDetail(OrderInfo orderInfo) {
        Intent intent = new Intent(mContext, BillDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    protected void setListener() {
    }

}
