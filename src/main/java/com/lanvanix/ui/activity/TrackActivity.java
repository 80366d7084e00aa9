/*
 * Lists the current user's tracks in a pull-to-refresh list. The first load runs when the screen
 * is set up, and each pull repeats it. Every successful response replaces the whole list.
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
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.Track;
import com.lanvanix.ui.adapter.TrackAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrackActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<Track> data = new ArrayList<>();
    private TrackAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.layout_refresh_recyclerview_title;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        titleBar.setLeftText("轨迹");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new TrackAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        // Shows the refresh spinner by hand for the first load, since no pull gesture started it.
        refreshLayout.setRefreshing(true);
        getData();
    }

    private void getData() {
        // Hands the request to the subscription helper together with the refresh layout and sends
        // the token of the user held by BaseApplication, so a current user must be set before this
        // screen opens.
        rxjavaClient.addSubscription(refreshLayout, AppClient.getApiService().getTrackList(BaseApplication.getCurrentUser().token), new SubscriberCallBack<List<Track>>() {
            @Override
            protected void onSuccess(List<Track> tracks) {
                // replaceData swaps in the new list instead of appending, so repeated refreshes do
                // not duplicate rows.
                adapter.replaceData(tracks);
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
