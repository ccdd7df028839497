// Stand-in for the AMap SDK's WalkRouteResult (old API; not served in this form by any registry).
package com.amap.api.services.route;

/** Only named by OnRouteSearchListener; no walk routes are searched. */
public class WalkRouteResult {
}
