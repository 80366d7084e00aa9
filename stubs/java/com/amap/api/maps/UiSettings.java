/* Stand-in for the AMap map SDK (native renderer, can't run here): map UI switches, written from the app's calls;
 * the plain map has no buttons, so they are ignored. */
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
