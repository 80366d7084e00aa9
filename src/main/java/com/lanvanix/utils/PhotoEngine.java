/*
 * Lets an Activity or Fragment get an image file path from the camera or the gallery, optionally
 * followed by a square crop. showDialog records whether to crop and starts one of two pick
 * requests. The host must forward its onActivityResult here, which either returns a path or, when
 * cropping, starts a crop request and returns an empty string until the crop result arrives. The
 * imageFile and imageUri fields carry the target file between these calls, so each instance holds
 * the state of one pick at a time.
 */
package com.lanvanix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

import java.io.File;

public class PhotoEngine {

    private Activity mContext;
    private Fragment fragment;
    private String[] items = {"拍照", "相册"};
    private File imageFile;
    private Uri imageUri;
    private boolean isCrop;

    public PhotoEngine(Activity context) {
        mContext = context;
    }

    /**
     * getActivity is read once here; if it is null at this point, showDialog falls back to
     * fragment.getContext().
     */
    public PhotoEngine(Fragment fragment){
        this.fragment = fragment;
        mContext = fragment.getActivity();
    }

    /**
     * 选择拍照或相册对话框
     */
    public void showDialog(boolean isCrop) {
        // Kept for onActivityResult, which uses it to decide whether to crop after a pick; if
        // pickImageFromCamera is called directly, the last value set here (false initially)
        // applies.
        this.isCrop = isCrop;

        final Context context;
        if (mContext == null){
            context = fragment.getContext();
        }else {
            context = mContext;
        }

        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                if (which == 0) {
                    pickImageFromCamera();
                } else {
                    pickImageFromAlbum();
                }
            }
        }).show();
    }

    /**
     * Going through the fragment when there is one sends the result to the fragment's
     * onActivityResult rather than the activity's.
     */
    private void startActivityForResult(Intent intent, int code){
        if (fragment != null){
            fragment.startActivityForResult(intent, code);
        }else {
            mContext.startActivityForResult(intent, code);
        }
    }

    /**
     * 从相机选择图片
     */
    public void pickImageFromCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        File externalPublicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator);
        if (!externalPublicDirectory.exists()) {
            externalPublicDirectory.mkdir();
        }
        // The timestamp name gives each capture its own file; the camera writes to it through
        // EXTRA_OUTPUT, and the 5001 branch later reads the same field.
        imageFile = new File(externalPublicDirectory, System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));

        startActivityForResult(intent, 5001);
    }

    private void pickImageFromAlbum() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 5002);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(File file) {
        // The crop output is a square of 80dp converted to pixels for this device.
        int size_1x1 = CommonUtil.dip2px(mContext, 80);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(PhotoUtils.getImageContentUri(mContext, file), "image/*");
        intent.putExtra("crop", "true"); // 设置可以裁剪
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size_1x1); // 输出图片大小
        intent.putExtra("outputY", size_1x1);
        // Replaces the camera file reference; the crop writes to this temp file, and case 5003
        // reads it back through imageUri.
        imageFile = FileUtils.getTempFile();
        imageUri = Uri.fromFile(imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 5003);
    }

    public String onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(requestCode + "###" + resultCode);
        //取消
        if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER) {
            return "";
        }
        switch (requestCode) {
            case 5001: { //相机
                if (isCrop) {
                    startPhotoZoom(imageFile); //裁剪
                } else {
                    return imageFile.getAbsolutePath();
                }
                // After the crop starts, control falls through to return an empty string; the real
                // path comes with request 5003.
                break;
            }
            case 5002: { //相册
                // data must be non-null here, since its URI is resolved to a file path.
                String picturePath = PhotoUtils.getImageAbsolutePath(mContext, data.getData());
                if (isCrop) {
                    startPhotoZoom(new File(picturePath)); //裁剪
                } else {
                    return picturePath;
                }
                break;
            }
            case 5003: {
                //裁剪后
                return PhotoUtils.getImageAbsolutePath(mContext, imageUri);
            }
        }
        return "";
    }
}
