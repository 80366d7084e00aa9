/*
 * Loads an image into an ImageView as a bitmap through Glide, showing image_loading while waiting
 * and on error.
 */
package com.lanvanix.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvanix.R;

public class ImageLoaderUtils {
    public static void displayImage(Context context, Object url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.image_loading)//加载错误的图片
                .placeholder(R.drawable.image_loading);//加载等待的图片
        Glide.with(context)
                .asBitmap()
                .load(getFullUrl(url))
        .apply(requestOptions)
        .into(imageView);
    }

    // 本地存储路径直接使用，否则拼接图片服务器地址
    private static Object getFullUrl(Object url){
        if (url==null || !((String)url).startsWith("/storage")) {
            return "https://img.example/"+url;
        }else {
            return url;
        }
    }


}
