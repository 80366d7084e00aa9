/* Stand-in for the AMap map SDK (native renderer, can't run here): icon factory, written from the app's calls. */
package com.amap.api.maps.model;

import android.content.Context;
import android.view.View;

public final class BitmapDescriptorFactory {
    /** Set by MapView (the real SDK keeps its own context). */
    public static Context context;

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
