/*
 * Shows the current battery and its usage records, and lets the user link or unlink a battery
 * account. processLogic sets up the records list and calls getData, which loads the battery info
 * and the records. showBatteryInfo reads battery_data and switches the bottom form between an add
 * mode with account and password inputs and a delete mode showing the linked account. onClick
 * picks the operation from the button text, sends it, and reloads the battery info on success.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.BatteryInfo;
import com.lanvanix.model.BatteryRecord;
import com.lanvanix.ui.adapter.BatteryRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatteryInfoActivity extends BaseActivity {

    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.llPwd)
    LinearLayout llPwd;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.llAdd)
    LinearLayout llAdd;

    private BatteryRecordAdapter adapter;
    /**
     * Backing list for the adapter; addData appends to it, so earlier records stay in place.
     */
    private List<BatteryRecord> data = new ArrayList<>();

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new BatteryRecordAdapter(data);
        adapter.bindToRecyclerView(recyclerView);

        getData();
    }

    private void getData() {

        getBatteryInfo();
        //底部电池使用记录列表
        rxjavaClient.addSubscription(AppClient.getApiService().getBatteryRecord(BaseApplication.getCurrentUser().token), new SubscriberCallBack<List<BatteryRecord>>() {
            @Override
            protected void onSuccess(List<BatteryRecord> list) {
                // Appends to the list rather than replacing it.
                adapter.addData(list);
            }
        });
    }

    private void getBatteryInfo() {

        rxjavaClient.addSubscription(true, AppClient.getApiService().getBatteryInfo(BaseApplication.getCurrentUser().token), new SubscriberCallBack<BatteryInfo>() {
            @Override
            protected void onSuccess(BatteryInfo batteryInfo) {

                tvNo.setText("当前电池编号：" + batteryInfo.dcdm);
                tvCount.setText("当前电量：" + batteryInfo.soc);

                //battery_data为空，无绑定电池帐号
                showBatteryInfo(batteryInfo.battery_data);
            }

            @Override
            protected void onFailure(ResultResponse<BatteryInfo> response) {
                super.onFailure(response);
                showBatteryInfo(response.data.battery_data);
            }
        });
    }

    /**
     * Anything that is not a Map, or a Map without an account, gives add mode. For example,
     * {"account":"a1"} gives delete mode showing a1, while an empty list or null gives add mode
     * with cleared inputs.
     */
    private void showBatteryInfo(Object battery_data) {

        String account = null;
        if (battery_data instanceof Map) {
            Map map = (Map) battery_data;
            account = (String) map.get("account");
        }

        // The form is shown only once the info reply or the failure reply has come in.
        llAdd.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(account)) {
            //无绑定
            btnSubmit.setText("添加");
            etAccount.setText("");
            etPwd.setText("");
            llPwd.setVisibility(View.VISIBLE);
            etAccount.setVisibility(View.VISIBLE);
            tvAccount.setVisibility(View.GONE);
        } else {
            llPwd.setVisibility(View.GONE);
            etAccount.setVisibility(View.GONE);
            tvAccount.setVisibility(View.VISIBLE);
            tvAccount.setText(account);
            btnSubmit.setText("删除");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_battery_info;
    }

    @OnClick(R.id.btnSubmit)
    public void onClick() {

        String token = BaseApplication.getCurrentUser().token;

        // The type defaults to 2, meaning delete. Only add mode switches it to 1 and adds the
        // credentials.
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("type", 2);

        // The mode is read back from the button label that showBatteryInfo set, so changing either
        // label string breaks the match.
        if ("添加".equals(btnSubmit.getText())) {

            String account = etAccount.getText().toString();
            String pwd = etPwd.getText().toString();

            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                showToast("参数不能为空");
                return;
            }

            params.put("type", 1);
            params.put("account", account);
            params.put("password", pwd);
        }

        //操作当前电池，操作方式：删除 2，添加 1。
        rxjavaClient.addSubscription(true, AppClient.getApiService().battery(params), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData resultData) {

                showToast("操作成功");

                // Only the battery info is reloaded, which flips the form to the new mode; the
                // records list is left as it is.
                getBatteryInfo();
            }
        });
    }
}
