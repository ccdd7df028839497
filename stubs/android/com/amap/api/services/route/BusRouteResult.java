// Stand-in for the AMap SDK's BusRouteResult (old API; not served in this form by any registry).
package com.amap.api.services.route;

/** Only named by OnRouteSearchListener; no bus routes are searched. */
public class BusRouteResult {
}
