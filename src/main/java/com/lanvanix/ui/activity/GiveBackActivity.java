/*
 * Lets the user return an ordered item. The screen loads the order's goods and the list of return
 * areas, lets the user pick an area and then a site within it, and submits the order id with the
 * chosen site id. The two loads run as separate requests. The site picker depends on the area
 * index set by the area picker, and areaId carries the picked site's id to submit.
 */
package com.lanvanix.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.lanvanix.model.City;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 归还商品
 */

public class GiveBackActivity extends BaseActivity {

    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvDetectPrice)
    TextView tvDetectPrice;
    @BindView(R.id.tvBasePrice)
    TextView tvBasePrice;
    @BindView(R.id.tvBackPrice)
    TextView tvBackPrice;
    @BindView(R.id.tvArea)
    TextView tvArea;
    @BindView(R.id.tvBackSite)
    TextView tvBackSite;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * Read from the orderId intent extra; it is 0 when the extra is absent.
     */
    private int orderId;
    /**
     * Holds the id of the site picked in the second dialog; it is 0 until a site is picked and is
     * reset to 0 whenever the area changes.
     */
    private int areaId;
    /**
     * Return areas, in the order the server map's keys iterate; each entry's children are the
     * sites offered for that area.
     */
    private List<City> cityList = new ArrayList<>();
    /**
     * Index into cityList of the chosen area; -1 means no area has been picked, which blocks the
     * site dialog.
     */
    private int cityIndex = -1;


    @Override
    protected int getLayout() {
        return R.layout.activity_give_back;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        orderId = getIntent().getIntExtra("orderId", 0);
        getData();
    }

    @Override
    protected void setListener() {

    }

    /**
     * 获取数据
     */
    private void getData() {
        rxjavaClient.addSubscription(true, AppClient.getApiService().getBackOrder(BaseApplication.getCurrentUser().token, orderId),
                new SubscriberCallBack<ResultData>() {
                    @Override
                    protected void onSuccess(ResultData data) {
                        setOrderInfo(data.goods);
                    }
                });
        // If the area dialog opens before this request returns, or the map is null, the dialog
        // lists no items.
        rxjavaClient.addSubscription(AppClient.getApiService().getBackAreas(BaseApplication.getCurrentUser().token),
                new SubscriberCallBack<Map<String, City>>() {
                    @Override
                    protected void onSuccess(Map<String, City> data) {
                        if (data != null) {
                            for (String key : data.keySet()) {
                                cityList.add(data.get(key));
                            }
                        }
                    }
                });
    }

    /**
     * 设置数据显示
     */
    private void setOrderInfo(OrderInfo goods) {
        ImageLoaderUtils.displayImage(mContext, goods.image, pic);
        tvTitle.setText(goods.goods_name);
        tvDesc.setText("区域：" + goods.area_name + " " + goods.service_name);
        // The price string resource is a format pattern filled with good_price.
        tvPrice.setText(String.format(getString(R.string.price), goods.good_price));
        tvDetectPrice.setText("检测费：￥" + goods.check_price);
        tvBasePrice.setText("基准费：￥" + goods.datum_price);
        tvBackPrice.setText("退款金额：￥" + goods.path_price);
    }

    @OnClick({R.id.btnSubmit, R.id.tvBackSite, R.id.tvArea})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvArea:
                showSelectDialog(1);
                break;
            case R.id.tvBackSite:
                showSelectDialog(2);
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    /**
     * @param type 1:归还区域，2：归还地点
     */
    private void showSelectDialog(final int type) {
        // Type 1 lists the areas; type 2 lists the children of the area at cityIndex. For example,
        // after the third area is picked, cityIndex is 2 and the sites come from
        // cityList.get(2).children.
        List<City> data = cityList;
        if (type == 2) {
            if (cityIndex == -1) {
                showToast("请选择归还区域");
                return;
            } else {
                data = cityList.get(cityIndex).children;
            }
        }
        final String[] items = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            items[i] = data.get(i).name;
        }
        // Copied to a final local so the dialog's listener reads the same list that was shown.
        final List<City> finalData = data;
        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (type == 1) {
                    cityIndex = i;
                    tvArea.setText(items[i]);
                    // A site picked before belongs to the old area, so it is picked again.
                    areaId = 0;
                    tvBackSite.setText("");
                } else {
                    // The picked site's id becomes areaId, which submit sends.
                    areaId = finalData.get(i).id;
                    tvBackSite.setText(items[i]);
                }
            }
        }).show();
    }

    /**
     * Sends orderId and the current areaId, which is 0 if no site has been picked since the last
     * area choice.
     */
    private void submit() {
        rxjavaClient.addSubscription(true, AppClient.getApiService().giveBack(BaseApplication.getCurrentUser().token, orderId, areaId),
                new SubscriberCallBack<ResultData>() {
                    @Override
                    protected void onSuccess(ResultData data) {
                        showToast("归还成功");
                        finish();
                    }
                });
    }
}
