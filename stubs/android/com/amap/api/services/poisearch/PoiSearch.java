// Stand-in for the AMap SDK's PoiSearch (old API; not served in this form by any registry).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;

import java.util.ArrayList;
import java.util.Arrays;

/** Asks the backend's /poi for one page of places; rCode 0 on success, 27 when the request fails. */
public class PoiSearch {
	/**
	 * Only a circle around a centre point is supported here, while the SDK's SearchBound also
	 * takes rectangle and polygon bounds.
	 */
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private final String keywords;
		private final String type;
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String keywords, String type, String city) {
			this.keywords = keywords;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radius = radiusInMeters;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		ServiceSettings.Reply<PoiItem[]> reply = new ServiceSettings.Reply<PoiItem[]>() {
			public void done(PoiItem[] items) {
				if (items == null) {
					listener.onPoiSearched(null, 27);
				} else {
					// The result carries only this page's items and the query; no page count or
					// search suggestions are filled in, unlike the SDK's PoiResult.
					listener.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>(Arrays.asList(items))), 0);
				}
			}
		};
		if (bound == null) {
			ServiceSettings.get("/poi", PoiItem[].class, reply, "keywords", query.keywords, "type", query.type,
					"city", query.city, "page", query.pageNum, "size", query.pageSize);
		} else {
			ServiceSettings.get("/poi", PoiItem[].class, reply, "keywords", query.keywords, "type", query.type,
					"city", query.city, "lat", bound.center.getLatitude(), "lng", bound.center.getLongitude(),
					"radius", bound.radius, "page", query.pageNum, "size", query.pageSize);
		}
	}
}
