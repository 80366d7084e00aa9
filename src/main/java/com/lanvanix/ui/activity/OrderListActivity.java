/*
 * Fetches the order statuses and adds one tab per status, with the numeric status as the tab's
 * tag. It then loads the current user's orders for whichever tab is selected. Selecting a tab and
 * pulling to refresh both go through the shared status field and getData. Tapping a row or one of
 * its child views opens the order at that position. No orders are fetched until a tab is selected.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.OrderInfo;
import com.lanvanix.model.OrderTitle;
import com.lanvanix.ui.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one tab per order status from the server, and the orders of the selected status. A row
 * or its button opens the order.
 */
public class OrderListActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * openOrder indexes this list by the adapter's click position, so it relies on the adapter
     * holding this same list as its rows.
     */
    private List<OrderInfo> data = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * The tag of the selected tab. getData sends it, so a pull to refresh reloads the current tab.
     */
    private int status;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OrderAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        rxjavaClient.addSubscription(AppClient.getApiService().getOrderTitles(), new SubscriberCallBack<List<OrderTitle>>() {
            @Override
            protected void onSuccess(List<OrderTitle> titles) {
                // The first tab added is selected, which loads its orders.
                for (OrderTitle title : titles) {
                    // The tag must be an Integer, because onTabSelected casts it to int and would
                    // throw on any other type.
                    tabLayout.addTab(tabLayout.newTab().setText(title.order_status_cn).setTag(title.order_status));
                }
            }
        });
    }

    private void getData() {
        // The token is read from the current user without a null check, so this screen needs a
        // logged-in user.
        rxjavaClient.addSubscription(refreshLayout, AppClient.getApiService().getOrders(BaseApplication.getCurrentUser().token, status),
                new SubscriberCallBack<List<OrderInfo>>() {
                    @Override
                    protected void onSuccess(List<OrderInfo> list) {
                        adapter.replaceData(list);
                    }

                    @Override
                    protected void onFailure(ResultResponse<List<OrderInfo>> response) {
                        super.onFailure(response);
                        // On failure the list is emptied, so rows from the previous status don't
                        // stay under the newly selected tab.
                        adapter.replaceData(new ArrayList<>());
                    }
                });
    }

    private void openOrder(int position) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("orderId", data.get(position).id);
        startActivity(intent);
    }

    @Override
    protected void setListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab does nothing, because onTabReselected is empty; only
                // pull to refresh reloads it.
                status = (int) tab.getTag();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        refreshLayout.setOnRefreshListener(this::getData);
        adapter.setOnItemClickListener((a, view, position) -> openOrder(position));
        // Both listeners ignore the clicked view and use only the position, so a row and its
        // button open the same order.
        adapter.setOnItemChildClickListener((a, view, position) -> openOrder(position));
    }
}
