/*
 * Lists notices from the getNoticeList request in a RecyclerView. processLogic builds the adapter
 * and makes the first request. setListener makes a swipe repeat that request and a tap open
 * NoticeDetailActivity. setListener dereferences adapter, so it depends on processLogic having run
 * first.
 */
package com.lanvanix.ui.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseFragment;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.Message;
import com.lanvanix.ui.activity.NoticeDetailActivity;
import com.lanvanix.ui.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息: the system messages, pulled again on refresh. A tap opens the message's detail.
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * The click handler reads the tapped Message from this list by adapter position, so the list
     * has to match what the adapter shows.
     */
    private List<Message> data = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void processLogic() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MessageAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        getData();
    }

    private void getData() {
        // The first load and every pull to refresh both come through here. On success, replaceData
        // swaps in result.notice instead of appending, so repeated refreshes never duplicate rows.
        rxjavaClient.addSubscription(refreshLayout, AppClient.getApiService().getNoticeList(), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData result) {
                adapter.replaceData(result.notice);
            }
        });
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(this::getData);
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
            // The Message at the tapped position goes to the detail screen as the "data" extra.
            intent.putExtra("data", data.get(position));
            startActivity(intent);
        });
    }
}
