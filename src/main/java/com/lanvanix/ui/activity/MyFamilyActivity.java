/*
 * Lists the current user's family members and lets the user add or delete one, keeping each change
 * in step with the server. processLogic sets up the list and loads it through getData, and
 * setListener sends row child-clicks to a confirm dialog that leads to delete. The add button
 * checks the three inputs and, after a successful add, clears them and reloads the list. Every
 * request carries the current user's token.
 */
package com.lanvanix.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.Family;
import com.lanvanix.ui.adapter.FamilyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFamilyActivity extends BaseActivity {


    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etIdCard)
    EditText etIdCard;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvHint)
    TextView tvHint;

    /**
     * Created in processLogic over the data list; getData, setListener and delete all use it.
     */
    private FamilyAdapter adapter;
    /**
     * Backing list handed to the adapter; delete looks up the tapped member here by adapter
     * position.
     */
    private List<Family> data = new ArrayList<>();


    @Override
    protected int getLayout() {
        return R.layout.activity_my_family;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The app name is filled into the hint string's format argument.
        tvHint.setText(getString(R.string.regist_hint, getString(R.string.app_name)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        adapter = new FamilyAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        getData();

    }


    /**
     * Fetches the member list and swaps the adapter's contents for it. Inside the callback the
     * parameter named data is the response and hides the field, so data.list is the server's list.
     */
    private void getData() {
        rxjavaClient.addSubscription(AppClient.getApiService().getMemberList(BaseApplication.getCurrentUser().token), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                adapter.replaceData(data.list);
            }
        });
    }

    @Override
    protected void setListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A registered child-view click in any row opens the delete confirmation for that
                // row's position.
                showDeleteDialog(position);
            }
        });
    }


    private void showDeleteDialog(final int position) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确定删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletion runs only from the positive button; the negative button has no
                        // listener and just closes the dialog.
                        delete(position);
                    }
                })
                .show();
    }

    /**
     * Sends the member's user id and the first entry of allow_active, so that list must hold at
     * least one item or get(0) throws. On success only the row at the same position is removed
     * locally, with no reload.
     */
    private void delete(final int position) {
        Family family = data.get(position);


        rxjavaClient.addSubscription(true, AppClient.getApiService().deleteMember(BaseApplication.getCurrentUser().token, family.user.id, family.allow_active.get(0)), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                adapter.remove(position);
            }
        });
    }

    @OnClick(R.id.btnAdd)
    public void onClick() {

        // Checks run in the order name, ID card, phone. The first empty field shows its toast and
        // stops, so nothing is sent. Only emptiness is checked, so input made only of spaces
        // passes.
        String name = etName.getText().toString();
        String idCard = etIdCard.getText().toString();
        String phone = etPhone.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            showToast("请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        // These map keys are the parameter names the add-member request sends.
        Map<String, Object> map = new HashMap<>();
        map.put("token", BaseApplication.getCurrentUser().token);
        map.put("real_name", name);
        map.put("id_card", idCard);
        map.put("mobile", phone);

        rxjavaClient.addSubscription(true, AppClient.getApiService().addMember(map), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                // After a successful add the inputs are cleared and the whole list is reloaded, so
                // the new member appears as the server returns it.
                showToast("添加成功");
                etName.setText("");
                etIdCard.setText("");
                etPhone.setText("");
                getData();
            }
        });


    }
}
