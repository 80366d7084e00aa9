/*
 * Shows a list of notices fetched once from the server and opens a notice's detail screen when a
 * row is tapped. processLogic sets the title, disables pull-to-refresh, binds the adapter to the
 * list and loads the notices. setListener wires row taps, which read the same list the adapter was
 * built on.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.Message;
import com.lanvanix.ui.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

//公告
public class NoticeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private NoticeAdapter adapter;
    /**
     * The adapter's backing list; a row tap reads its Message from here by position.
     */
    private List<Message> data = new ArrayList<>();


    @Override
    protected int getLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        titleBar.setLeftText("公告");
        // The swipe gesture is turned off, yet the layout is still passed to the request call in
        // getData.
        refreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NoticeAdapter(data);
        adapter.bindToRecyclerView(recyclerView);

        getData();
    }

    private void getData() {
        // addData appends, so another call to getData would add the same notices a second time;
        // here it runs once, on creation.
        rxjavaClient.addSubscription(refreshLayout, AppClient.getApiService().getNotice(1), new SubscriberCallBack<List<Message>>() {
            @Override
            protected void onSuccess(List<Message> list) {
                adapter.addData(list);
            }
        });
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Message message = data.get(position);

                Intent intent = new Intent(mContext,NoticeDetailActivity.class);
                // The whole Message is passed to the detail screen under the key "data".
                intent.putExtra("data",message);
                startActivity(intent);
            }
        });
    }
}
