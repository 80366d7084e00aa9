/*
 * Turns the "data" JSON back into a CodeResult and adds one text row per company entry. It shows
 * the owner if there is one and fills in the car's picture, title, plate and prices. The car's
 * type decides which prices show, and the result's show flag also gates the rent and buy buttons.
 * A button tap fetches the car detail for lease or buy and passes it, with the stored car, to
 * BuyDialog.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.CarDetail;
import com.lanvanix.model.CodeResult;
import com.lanvanix.ui.fragment.BuyDialog;
import com.lanvanix.utils.GlobalParams;
import com.lanvanix.utils.ImageLoaderUtils;

/**
 * The scanned bike (the "data" extra, a CodeResult as JSON): its company rows, owner and car.
 * Rent and buy open BuyDialog for this car.
 */
public class ScanCarResultActivity extends BaseActivity {
    @BindView(R.id.llInfo)
    LinearLayout llInfo;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.pic)
    ImageView pic;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCarNo)
    TextView tvCarNo;
    @BindView(R.id.tvRentPrice)
    TextView tvRentPrice;
    @BindView(R.id.tvBuyPrice)
    TextView tvBuyPrice;
    @BindView(R.id.btnRent)
    Button btnRent;
    @BindView(R.id.btnBuy)
    Button btnBuy;
    @BindView(R.id.llCarInfo)
    LinearLayout llCarInfo;
    private CodeResult.CarBean car;

    @Override
    protected int getLayout() {
        return R.layout.activity_scan_car_result;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Gson returns null for a null string, so callers must supply "data", or the field reads
        // below throw.
        CodeResult result = new Gson().fromJson(getIntent().getStringExtra("data"), CodeResult.class);
        if (result.company != null) {
            for (CodeResult.CompanyBean company : result.company) {
                TextView row = new TextView(mContext);
                // Each row is built as title, a full-width colon, then name and value separated by
                // a space.
                row.setText(company.title + "：" + company.name + " " + company.value);
                llInfo.addView(row);
            }
        }
        // belong_user is set when the bike already has a user, and then show is 0: no rent or buy.
        if (result.belong_user != null) {
            tvUser.setText("车主：" + result.belong_user.username);
        } else {
            tvUser.setVisibility(View.GONE);
        }
        // car is used without a null check, so the result must carry one. It is also kept for
        // onClick.
        car = result.car;
        ImageLoaderUtils.displayImage(mContext, car.image, pic);
        tvTitle.setText(car.name);
        tvCarNo.setText("车牌号：" + car.car_number);
        tvRentPrice.setText("租金：" + car.price + "元/月");
        tvBuyPrice.setText("售价：" + car.buy_price_new + "元");
        // car.type is "lease", "buy" or "all".
        boolean rent = !"buy".equals(car.type), buy = !"lease".equals(car.type);
        // Type "lease" gives rent true and buy false, and "buy" the reverse. "all" or any other
        // value, null included, leaves both true.
        tvRentPrice.setVisibility(rent ? View.VISIBLE : View.GONE);
        tvBuyPrice.setVisibility(buy ? View.VISIBLE : View.GONE);
        // A button shows only when its type allows it and show is 1. With show 0 the prices still
        // appear, but neither button does.
        btnRent.setVisibility(rent && result.show == 1 ? View.VISIBLE : View.GONE);
        btnBuy.setVisibility(buy && result.show == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
    }

    @OnClick({R.id.btnRent, R.id.btnBuy})
    public void onClick(View view) {
        // 1 means rent and 2 means buy. The same number goes to BuyDialog, and the request maps it
        // to "lease" or "buy".
        int type = view.getId() == R.id.btnRent ? 1 : 2;
        // GlobalParams.rentType is read at tap time, so its current value is sent along with the
        // car's goods and city ids.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getCarDetail(car.goods_id, type == 1 ? "lease" : "buy",
                car.city_id, GlobalParams.rentType), new SubscriberCallBack<CarDetail>() {
            @Override
            protected void onSuccess(CarDetail detail) {
                BuyDialog.show(getSupportFragmentManager(), detail, type, car);
            }
        });
    }
}
