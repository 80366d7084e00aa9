/*
 * Lets the user navigate to a destination in an installed map app. The constructor checks which of
 * three map packages are installed and records their display names. selectMap stores the
 * destination, then shows a toast when none is installed, opens the only app directly, or offers a
 * chooser dialog. Each launcher builds its app's route URI. Baidu receives the coordinates as
 * given, while Gaode and Tencent first convert them from Baidu coordinates to GCJ-02 through the
 * AMap converter.
 */
package com.lanvanix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.lanvanix.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class MapHelper {
    double latitude;
    double longitude;
    private String address;
    private Context mContext;
    /**
     * mapPackages and names are parallel arrays: names[i] is the label for mapPackages[i]. gotoMap
     * matches a chosen label back to its app by the same indices.
     */
    private String[] mapPackages = new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};
    private String[] names = {"百度地图", "高德地图", "腾讯地图"};
    /**
     * Labels of the installed map apps, filled once in the constructor. Apps installed later are
     * not picked up by this instance.
     */
    List<String> list;


    public MapHelper(Context mContext) {
        list=new ArrayList<>();
        this.mContext = mContext;
        initMap();
    }

    /**
     * Coordinates are treated as Baidu coordinates, since the Gaode and Tencent launchers convert
     * from Baidu to GCJ-02.
     */
    public void selectMap(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        if (list.size() == 0) {
            ToastUtils.showToast("未在手机上找到导航软件");
        } else {
            showSelectDialog(list);
        }

    }

    @NonNull
    private List<String> initMap() {
        for (int i = 0; i < mapPackages.length; i++) {
            if (isInstalled(mapPackages[i])) {
                list.add(names[i]);
            }
        }
        return list;
    }


    private void showSelectDialog(final List<String> list) {
        // With exactly one app there is nothing to choose, so it opens without a dialog.
        if (list.size() == 1) {
            gotoMap(list.get(0));
        } else {
            new AlertDialog.Builder(mContext)
                    .setItems(
                            list.toArray(new String[list.size()]),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String name = list.get(which);
                                    gotoMap(name);
                                }
                            })
                    .show();
        }
    }

    /**
     * Matches by exact label, and a label matching none of the three does nothing.
     */
    private void gotoMap(String name){
        if (name.equals(names[0])) {
            goToBaiduMap();
        } else if (name.equals(names[1])) {
            goToGaodeMap();
        } else if (name.equals(names[2])) {
            goToTencentMap();
        }
    }

    private void goToBaiduMap() {
        Intent intent = new Intent();
        // Baidu Maps receives the coordinates unconverted. The address is URL-encoded.
        String loc = "latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(address);
        intent.setData(Uri
                .parse("baidumap://map/direction?destination="
                        + loc + "&mode=driving"
                        + "&src=" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    private void goToGaodeMap() {
        // The stored coordinates are converted from Baidu to GCJ-02 before going into dlat and
        // dlon. dev and t are fixed at 0.
        LatLng target = BD2GCJ(new LatLng(latitude, longitude));
        String sLat = String.valueOf(target.latitude);
        String sLon = String.valueOf(target.longitude);
        int style = 0;
        StringBuffer stringBuffer = new StringBuffer("androidamap://route?sourceApplication=").append("amap");
                stringBuffer.append("&dlat=").append(sLat)
                .append("&dlon=").append(sLon).append("&dname=" + Uri.encode(address))
                .append("&dev=").append(0)
                .append("&t=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // Restricts the intent to the Gaode package, whereas the Tencent intent names no package.
        intent.setPackage("com.autonavi.minimap");
        mContext.startActivity(intent);
    }

    private void goToTencentMap() {
        LatLng target = BD2GCJ(new LatLng(latitude, longitude));
        String sLat = String.valueOf(target.latitude);
        String sLon = String.valueOf(target.longitude);

        // tocoord carries the converted point as "lat,lon", with latitude first.
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
        .append("&tocoord=").append(sLat)
        .append(",").append(sLon)
        .append("&to=" + Uri.encode(address));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        mContext.startActivity(intent);
    }



    /**
     * 国测局（GCJ-02）到百度坐标系的转换
     *
     * @param p 待转换坐标
     * @return 转换后的坐标
     */
    public static LatLng GCJ2BD(LatLng p) {
        // Works in polar form: the radius and angle of (lon, lat) get small sine and cosine
        // corrections. Then 0.0065 is added to longitude and 0.006 to latitude.
        double x = p.longitude, y = p.latitude;
        double quadrature = Math.sqrt(x * x + y * y)
                + 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI);
        x = quadrature * Math.cos(theta) + 0.0065;
        y = quadrature * Math.sin(theta) + 0.006;
        return new LatLng(y, x);
    }

    /**
     * 百度坐标系到国测局（GCJ-02）的转换
     *
     * @param latLng 待转换坐标
     */

    public static LatLng BD2GCJ(LatLng latLng) {
        // Uses the application context. On any exception the stack trace is printed and the point
        // (0, 0) is returned, so callers receive a zero point rather than an error.
        CoordinateConverter converter = new CoordinateConverter(BaseApplication.getInstance());
        converter.from(CoordinateConverter.CoordType.BAIDU);
        try {
            converter.coord(new DPoint(latLng.latitude, latLng.longitude));
            DPoint dPoint = converter.convert();
            return new LatLng(dPoint.getLatitude(), dPoint.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new LatLng(0, 0);

    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isInstalled(String packageName) {
        // Scans every installed package for an exact name match. initMap calls this once per
        // candidate, so the package list is fetched three times.
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
