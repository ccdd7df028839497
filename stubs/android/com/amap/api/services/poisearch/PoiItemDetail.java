// Stand-in for the AMap SDK's PoiItemDetail (old API; not served in this form by any registry).
package com.amap.api.services.poisearch;

/** Only named by OnPoiSearchListener; no detail search is made. */
public class PoiItemDetail {
}
