/* Stand-in for the AMap map SDK (native renderer, can't run here): map UI switches, written from the app's calls. */
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButton;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
