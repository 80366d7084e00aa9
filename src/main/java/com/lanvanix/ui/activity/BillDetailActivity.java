/*
 * Loads one order's bill details when the screen is created. processLogic sends the signed-in
 * user's token and the "orderId" extra to getBillInfo. When the answer has code 1, it fills the
 * picture, title, description and price lines and lists the order's bills. Failures are left to
 * SubscriberCallBack's default toasts, and the screen registers no listeners of its own.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.BillInfo;
import com.lanvanix.ui.adapter.BillAdapter;
import com.lanvanix.utils.ImageLoaderUtils;

/**
 * 账单详情: the order ("orderId" extra) and its bills.
 */
public class BillDetailActivity extends BaseActivity {
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayout() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The layout manager is set before the adapter is bound in onSuccess, because RecyclerView
        // lays out nothing without one.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Needs a signed-in user, because getCurrentUser is dereferenced for its token; a missing
        // "orderId" extra sends 0.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getBillInfo(BaseApplication.getCurrentUser().token,
                getIntent().getIntExtra("orderId", 0)), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                BillInfo bill = data.order;
                ImageLoaderUtils.displayImage(mContext, bill.image, pic);
                tvTitle.setText(bill.goods_name);
                // Builds two lines: the area and service name, then the deposit type.
                tvDesc.setText("区域：" + bill.area_name + " " + bill.service_name + "\n押金方式：" + bill.cash_pledge_type);
                // Prices are joined as the server sends them, e.g. 基准价：￥100  检测费：￥20 and then
                // 合计：￥120 on the next line; no total is computed here.
                tvPrice.setText("基准价：￥" + bill.datum_price + "  检测费：￥" + bill.check_price + "\n合计：￥" + bill.total_price);
                // A new adapter is made for each response and replaces any earlier one on the
                // list.
                new BillAdapter(bill.order_bills).bindToRecyclerView(recyclerView);
            }
        });
    }

    @Override
    protected void setListener() {
    }
}
