/* Stand-in for the AMap map SDK (native renderer, can't run here): a marker icon (a drawable id or a view), drawn into a bitmap only when asked. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptor {
    final int resId;
    final View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    public Bitmap getBitmap() {
        if (view == null) {
            return BitmapDescriptorFactory.context == null ? null
                    : BitmapFactory.decodeResource(BitmapDescriptorFactory.context.getResources(), resId);
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }
}
