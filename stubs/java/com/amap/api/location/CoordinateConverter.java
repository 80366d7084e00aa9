/* Stand-in for the AMap location SDK's converter (can't run here): turns BD-09 (Baidu) into GCJ-02 by the
 * commonly published formula; other source types are returned unchanged. */
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    public enum CoordType { BAIDU, GPS }

    private CoordType from;
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint p) throws Exception {
        if (p == null) {
            throw new IllegalArgumentException("coord is null");
        }
        point = p;
        return this;
    }

    public DPoint convert() throws Exception {
        if (point == null || from == null) {
            throw new IllegalStateException("coord or type not set");
        }
        if (from != CoordType.BAIDU) {
            return point;
        }
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = point.getLongitude() - 0.0065, y = point.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
    }
}
