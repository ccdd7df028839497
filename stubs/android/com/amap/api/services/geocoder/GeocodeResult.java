// Stand-in for the AMap SDK's GeocodeResult (old API; not served in this form by any registry).
package com.amap.api.services.geocoder;

/** Only named by OnGeocodeSearchListener; no forward geocoding is made. */
public class GeocodeResult {
}
