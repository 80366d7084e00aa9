/*
 * Shows the user's identity details fetched from the server, lets the user photograph both sides
 * of an ID card, uploads each picture, and submits the two uploaded paths. processLogic creates
 * the PhotoEngine and loads the current details. Tapping an image records the side in index and
 * opens the photo dialog. onActivityResult passes the local photo path to upload, which compresses
 * and sends it, then stores the returned server path in paths at index. Submit requires both slots
 * to be filled, then loads auth info and opens H5Activity with its URL before closing.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.RetrofitHelper;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.AuthInfo;
import com.lanvanix.model.IdentityInfo;
import com.lanvanix.utils.FileCompressUtils;
import com.lanvanix.utils.ImageLoaderUtils;
import com.lanvanix.utils.PhotoEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 功能:证件审核
 */
public class CheckIdentityActivity extends BaseActivity {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvCarId)
    TextView tvCarId;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvValidDate)
    TextView tvValidDate;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * Created in processLogic; onClick and onActivityResult use it without a null check.
     */
    private PhotoEngine photoEngine;
    /**
     * The side whose picture is being captured: 0 for ivLeft, 1 for ivRight. It is set on tap and
     * read when an upload succeeds.
     */
    private int index;
    /**
     * Server paths returned by upload, one per side. A null slot means that side has not been
     * uploaded, which submit checks.
     */
    private String[] paths = new String[2];

    @Override
    protected int getLayout() {
        return R.layout.activity_check_identity;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        photoEngine = new PhotoEngine(mContext);
        getIdentityInfo();
    }

    private void getIdentityInfo() {
        // On success the four text views are filled through setInfo, the same method submit reuses
        // for its response.
        rxjavaClient.addSubscription(AppClient.getApiService().getIdentityInfo(), new SubscriberCallBack<IdentityInfo>() {
            @Override
            protected void onSuccess(IdentityInfo identityInfo) {
                setInfo(identityInfo);
            }
        });
    }

    private void setInfo(IdentityInfo identityInfo) {
        tvName.setText(identityInfo.real_name);
        tvCarId.setText(identityInfo.id_card);
        tvAddress.setText(identityInfo.address);
        tvValidDate.setText(identityInfo.validityPeriod);
    }

    @OnClick({R.id.ivLeft, R.id.ivRight, R.id.btnSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                index = 0;
                photoEngine.showDialog(false);
                break;
            case R.id.ivRight:
                index = 1;
                photoEngine.showDialog(false);
                break;
            case R.id.btnSubmit://提交
                submit();
                break;
        }
    }

    private void submit() {
        // Both sides must have a server path before anything is sent. With one or both missing,
        // only a toast is shown.
        if (paths[0] == null || paths[1] == null) {
            showToast("请先上传证件正反面");
            return;
        }
        // On success the returned details refresh the screen, then a second request fetches auth
        // info. Its originalUrl is opened in H5Activity with view_file false. finish runs only
        // inside that second success callback, so the activity stays open unless both requests
        // succeed.
        rxjavaClient.addSubscription(true, AppClient.getApiService().submitIdentityInfo(paths[0], paths[1]), new SubscriberCallBack<IdentityInfo>() {
            @Override
            protected void onSuccess(IdentityInfo identityInfo) {
                showToast("提交成功");
                setInfo(identityInfo);
                rxjavaClient.addSubscription(AppClient.getApiService().getAuthInfo(), new SubscriberCallBack<AuthInfo>() {
                    @Override
                    protected void onSuccess(AuthInfo authInfo) {
                        Intent intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("url", authInfo.originalUrl);
                        intent.putExtra("view_file", false);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoEngine turns the activity result into a local file path. A null or empty path
        // starts no upload.
        String path = photoEngine.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            upload(path);
        }
    }

    private void upload(String path) {
        // This local list named paths hides the field of the same name, which is why the success
        // callback writes through CheckIdentityActivity.this.paths.
        Map<String, Object> map = new HashMap<>();
        List<String> paths = new ArrayList<>();
        paths.add(path);
        // Compression yields a list of files. Only the first, coming from the single input path,
        // goes into the multipart map under "picture" for the upload request.
        Observable observable = FileCompressUtils.compress(paths).flatMap(new Func1<List<File>, Observable<ResultResponse<ResultData>>>() {
            @Override
            public Observable<ResultResponse<ResultData>> call(List<File> files) {
                map.put("picture", files.get(0));
                return AppClient.getApiService().upload(RetrofitHelper.createMultipartParam(map));
            }
        });
        rxjavaClient.addSubscription(true, observable, new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData resultData) {
                // The server path is stored for the side given by index. The preview, however,
                // loads the local file path rather than the uploaded one.
                CheckIdentityActivity.this.paths[index] = resultData.path;
                ImageLoaderUtils.displayImage(mContext, path, index == 0 ? ivLeft : ivRight);
            }
        });
    }
}
