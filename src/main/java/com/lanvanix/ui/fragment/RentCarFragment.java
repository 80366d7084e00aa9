/*
 * Shows the car tab. A single getCarList request for GlobalParams.cityId fills the banner and two
 * car lists. processLogic builds each list with initList and tags its adapter with type 1 or 2.
 * lazyLoad uses those adapters, so it depends on processLogic having run first. A row tap calls
 * getDetail with that row's id and its list's type, and the result goes to BuyDialog.
 */
package com.lanvanix.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lanvanix.R;
import com.lanvanix.base.BaseFragment;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.CarDetail;
import com.lanvanix.model.CarInfo;
import com.lanvanix.ui.adapter.CarAdapter;
import com.lanvanix.ui.adapter.RoundImageHolderView;
import com.lanvanix.utils.ConstantValue;
import com.lanvanix.utils.GlobalParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车: the banner, the rent list (type 1) and the buy list (type 2) of the current city. A tap
 * loads the car's detail and opens BuyDialog for that type.
 */
public class RentCarFragment extends BaseFragment {
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.rvRent)
    RecyclerView rvRent;
    @BindView(R.id.rvBuy)
    RecyclerView rvBuy;
    private CarAdapter rentAdapter;
    private CarAdapter buyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rent_car;
    }

    @Override
    protected void processLogic() {
        rentAdapter = initList(rvRent, 1);
        buyAdapter = initList(rvBuy, 2);
    }

    private CarAdapter initList(RecyclerView recyclerView, int type) {
        // Each list gets its own backing list. The click lambda captures that list and the type,
        // so a tap reads the CarInfo at the adapter position and keeps rent and buy lookups apart.
        List<CarInfo> list = new ArrayList<>();
        CarAdapter adapter = new CarAdapter(list);
        adapter.setType(type);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, the list does not start its own nested scroll and leaves
        // scrolling to an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> getDetail(list.get(position).id, type));
        return adapter;
    }

    /**
     * The city comes from the home page's data, so the lists load when this tab is first shown.
     */
    @Override
    protected void lazyLoad() {
        rxjavaClient.addSubscription(AppClient.getApiService().getCarList(GlobalParams.cityId), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                banner.setPages(new CBViewHolderCreator<Holder>() {
                    @Override
                    public Holder createHolder() {
                        return new RoundImageHolderView();
                    }
                }, data.bannerlist);
                // Auto-turning starts only when there are two or more pages. A single banner or an
                // empty list stays still.
                if (data.bannerlist.size() > 1) {
                    banner.startTurning(ConstantValue.VP_TURN_TIME);
                }
                rentAdapter.replaceData(data.zucar);
                buyAdapter.replaceData(data.maicar);
            }
        });
    }

    private void getDetail(int id, int type) {
        // Type 1 becomes "lease" and any other value becomes "buy". For example, a tap in rvBuy
        // passes type 2, so the detail is requested as "buy" and BuyDialog is opened with type 2.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getCarDetail(id, type == 1 ? "lease" : "buy",
                GlobalParams.cityId, GlobalParams.rentType), new SubscriberCallBack<CarDetail>() {
            @Override
            protected void onSuccess(CarDetail detail) {
                BuyDialog.show(getChildFragmentManager(), detail, type, null);
            }
        });
    }

    @Override
    protected void setListener() {
    }
}
