// Stand-in for the AMap SDK's MyLocationStyle (old API; not served in this form by any registry).
package com.amap.api.maps.model;

public class MyLocationStyle {
}
