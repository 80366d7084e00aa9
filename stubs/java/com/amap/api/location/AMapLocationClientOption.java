/* Stand-in for the AMap location SDK (device positioning, can't run here): client options, written from the app's
 * calls; the stand-in client always reports the configured position, so the mode is ignored. */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
