/*
 * Lists the user's contracts with pull-to-refresh and opens a preview when one is tapped. A tap
 * asks the server for the contract's file URL and maps it to a local file named by the URL's last
 * path segment. If that file already exists it is previewed at once; otherwise it is downloaded
 * first. Each fetch replaces the whole list.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.FileDownload;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.MyContract;
import com.lanvanix.ui.adapter.ContractAdapter;
import com.lanvanix.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyContractActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ContractAdapter adapter;
    private List<MyContract> data = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.layout_refresh_recyclerview_title;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        titleBar.setLeftText("我的合同");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new ContractAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        getData();
    }

    /**
     * On success the adapter's data is replaced, which also refills the data field that the click
     * handler indexes.
     */
    private void getData() {
        rxjavaClient.addSubscription(refreshLayout, AppClient.getApiService().getContracts(), new SubscriberCallBack<List<MyContract>>() {
            @Override
            protected void onSuccess(List<MyContract> response) {
                adapter.replaceData(response);
            }
        });
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(() -> getData());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row's id from data, the list the adapter keeps as its backing
                // store.
                getUrl(data.get(position).id);
            }
        });
    }

    private void getUrl(int id) {
        rxjavaClient.addSubscription(AppClient.getApiService().getContractUrl(id), new SubscriberCallBack<String>() {
            @Override
            protected void onSuccess(String response) {
                // The name is the text after the last slash, so "a/files/c12.pdf" gives "c12.pdf".
                // With no slash, lastIndexOf returns -1 and the whole string is used.
                String fileName = response.substring(response.lastIndexOf("/") + 1);
                File downloadFile = FileUtils.getDownloadFile(fileName);
                // A file of the same name already on disk is opened without downloading again, so
                // contracts that share a file name open the same local copy.
                if (downloadFile.exists()) {
                    DocumentPreviewActivity.start(mContext, downloadFile.getAbsolutePath());
                } else {
                    // Downloads into the directory and name that getDownloadFile returned, so the
                    // success path can preview downloadFile's path.
                    FileDownload fileDownload = new FileDownload(downloadFile.getParentFile().getAbsolutePath(), fileName);
                    fileDownload.download(response, new FileDownload.Callback() {
                        @Override
                        public void onSuccess(File file) {
                            DocumentPreviewActivity.start(mContext, downloadFile.getAbsolutePath());
                        }

                        @Override
                        public void inProgress(float progress, long total) {

                        }

                        @Override
                        public void onError(Exception error) {

                        }
                    });
                }
            }
        });
    }
}
