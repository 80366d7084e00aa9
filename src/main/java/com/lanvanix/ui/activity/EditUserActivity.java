/*
 * Lets the current user change their avatar, nickname, real name and ID card number. On start, the
 * cached user fills the avatar and nickname, then a server request fills the two identity fields.
 * Picking a photo shows it at once and uploads a compressed copy, whose server path is kept in
 * avatar. submit sends all the fields, and sends avatar only if an upload has finished. On success
 * it updates the user object, posts the integer 1 on EventBus and closes the screen.
 */
package com.lanvanix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.base.BaseApplication;
import com.lanvanix.http.AppClient;
import com.lanvanix.http.ResultData;
import com.lanvanix.http.ResultResponse;
import com.lanvanix.http.RetrofitHelper;
import com.lanvanix.http.SubscriberCallBack;
import com.lanvanix.model.UserInfo;
import com.lanvanix.utils.FileCompressUtils;
import com.lanvanix.utils.ImageLoaderUtils;
import com.lanvanix.utils.PhotoEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

/**
 * 修改个人信息
 */

public class EditUserActivity extends BaseActivity {

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.etNickName)
    EditText etNickName;
    @BindView(R.id.etRealName)
    EditText etRealName;
    @BindView(R.id.etCard)
    EditText etCard;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    private PhotoEngine photoEngine;
    private UserInfo user;
    /**
     * Server path of the last successful avatar upload; null until one succeeds, and a later
     * failed upload keeps the earlier path.
     */
    private String avatar;


    @Override
    protected int getLayout() {
        return R.layout.activity_edit_user;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        photoEngine = new PhotoEngine(mContext);
        user = BaseApplication.getCurrentUser();
        ImageLoaderUtils.displayImage(mContext, user.avatar, ivAvatar);
        etNickName.setText(user.nickname);
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Only the real name and ID card come from this request; nickname and avatar keep the
        // cached values set above.
        rxjavaClient.addSubscription(true, AppClient.getApiService().getUserInfo(BaseApplication.getCurrentUser().token), new SubscriberCallBack<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo data) {
                etRealName.setText(data.real_name);
                etCard.setText(data.id_card);
            }
        });
    }

    @OnClick({R.id.ivAvatar, R.id.btnSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAvatar:
                photoEngine.showDialog(true);
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // photoEngine turns the result into a local file path; an empty or null path means nothing
        // usable came back, and the result is ignored.
        String path = photoEngine.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            // The local file is shown at once, while the server path arrives later in upload's
            // callback.
            ImageLoaderUtils.displayImage(mContext, path, ivAvatar);
            upload(path);
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * 上传图片
     */
    private void upload(String path) {
        Map<String, Object> params = new HashMap<>();
        List<String> fileList = new ArrayList<>();
        fileList.add(path);
        // Compression runs first; its file list, here of one entry, becomes the picture part of a
        // multipart request, so the upload starts only after compression emits.
        Observable<ResultResponse<ResultData>> observable = FileCompressUtils.compress(fileList).flatMap(new Func1<List<File>, Observable<ResultResponse<ResultData>>>() {
            @Override
            public Observable<ResultResponse<ResultData>> call(List<File> files) {
                params.put("picture", files.get(0));
                return AppClient.getApiService().upload(RetrofitHelper.createMultipartParam(params));
            }
        });
        rxjavaClient.addSubscription(true, observable, new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                // Only this callback sets avatar, so a submit made before it fires sends no
                // avatar.
                avatar = data.path;
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // The values are captured in finals so the success callback stores exactly what was sent,
        // even if the fields are edited while the request runs.
        final String nickName = etNickName.getText().toString();
        final String realName = etRealName.getText().toString();
        final String idCard = etCard.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("token", BaseApplication.getCurrentUser().token);
        params.put("nickname", nickName);
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        params.put("real_name", realName);
        params.put("id_card", idCard);
        rxjavaClient.addSubscription(true, AppClient.getApiService().editUser(params), new SubscriberCallBack<ResultData>() {
            @Override
            protected void onSuccess(ResultData data) {
                // 将实体内用户消息更新
                user.nickname = nickName;
                user.real_name = realName;
                user.id_card = idCard;
                if (!TextUtils.isEmpty(avatar)) {
                    user.avatar = avatar;
                }
                // Posts the integer 1 to any EventBus subscriber of Integer events, then closes
                // the screen.
                EventBus.getDefault().post(1);
                finish();
            }
        });
    }
}
