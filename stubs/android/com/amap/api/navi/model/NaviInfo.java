// Stand-in for the AMap SDK's NaviInfo (old API; not served in this form by any registry).
package com.amap.api.navi.model;

/** Only named by AMapNaviListener; never delivered here. */
public class NaviInfo {
}
