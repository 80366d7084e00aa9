/*
 * Shows usage records in a pull-to-refresh list with divider lines, loading once when the screen
 * is set up and again on each pull. Each successful response replaces every row.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.UseRecord;
import com.lanvanix.ui.adapter.UseRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class UseRecordActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private UseRecordAdapter adapter;
    /**
     * This is the list handed to the adapter when it is created; later loads go through
     * replaceData.
     */
    private List<UseRecord> data = new ArrayList<>();


    @Override
    protected int getLayout() {
        return R.layout.layout_refresh_recyclerview_title;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        titleBar.setLeftText("使用记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new UseRecordAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        // Unlike the track screen, this screen does not switch the spinner on before the first
        // load.
        getData();
    }

    private void getData() {
        // Gets the records from getMessages, which takes no arguments, and hands the refresh
        // layout to the subscription helper along with the request.
        rxjavaClient.addSubscription(refreshLayout, AppClient.getApiService().getMessages(), new SubscriberCallBack<List<UseRecord>>() {
            @Override
            protected void onSuccess(List<UseRecord> useRecords) {
                adapter.replaceData(useRecords);
            }
        });
    }


    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }
}
