/* Stand-in for the AMap search SDK (online service, can't run here): named only by OnRouteSearchListener; never answered. */
package com.amap.api.services.route;

public class DriveRouteResult {
}
