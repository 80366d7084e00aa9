/*
 * Shows a vertical, divided list of users fetched from the server, choosing which of two lists to
 * request from the "type" argument. processLogic sets up the list, binds the adapter and starts
 * the request, and a successful response replaces the adapter's contents.
 */
package com.lanvanix.ui.fragment;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanvanix.R;
import com.lanvanix.base.BaseFragment;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.UserInfo;
import com.lanvanix.ui.adapter.CircleAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<UserInfo> data = new ArrayList<>();
    private CircleAdapter adapter;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_notitle;
    }

    @Override
    protected void processLogic() {
        // Requires arguments to be set. A missing "type" key reads as 0.
        type = getArguments().getInt("type");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new CircleAdapter(data);
        adapter.bindToRecyclerView(recyclerView);

        getData();
    }

    private void getData() {
        // type 0 requests "getupuser"; any other value, such as 1, requests "getdownuser". Only
        // the success path is handled here, so a failed request leaves the list as it was.
        rxjavaClient.addSubscription(AppClient.getApiService().getMyCircle(type == 0 ? "getupuser" : "getdownuser"),
                new SubscriberCallBack<List<UserInfo>>() {
                    @Override
                    protected void onSuccess(List<UserInfo> list) {
                        adapter.replaceData(list);
                    }
                });
    }

    @Override
    protected void setListener() {

    }
}
