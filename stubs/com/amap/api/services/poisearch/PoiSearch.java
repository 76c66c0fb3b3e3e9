// Stand-in for the AMap search services SDK class PoiSearch: there is no search server here, so each search tells the
// listener, on the main thread, that it failed as unreachable (null result, failure code).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException { this.query = query; }

    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }
    public void setQuery(Query q) { query = q; }
    public Query getQuery() { return query; }
    public void setBound(SearchBound b) { bound = b; }
    public SearchBound getBound() { return bound; }

    public void searchPOIAsyn() {
        MAIN.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    public PoiResult searchPOI() throws AMapException {
        throw new AMapException(AMapException.AMAP_CLIENT_NETWORK_EXCEPTION);
    }

    public void searchPOIIdAsyn(String id) {
        MAIN.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onPoiItemSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query implements Cloneable {
        private final String queryString, category, city;
        private int pageSize = 20, pageNum;
        private boolean limitDiscount, limitGroupbuy, cityLimit;
        public Query(String queryString, String category) { this(queryString, category, ""); }
        public Query(String queryString, String category, String city) { this.queryString = queryString; this.category = category; this.city = city; }
        public String getQueryString() { return queryString; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public void setPageSize(int s) { pageSize = s; }
        public int getPageSize() { return pageSize; }
        public void setPageNum(int n) { pageNum = n; }
        public int getPageNum() { return pageNum; }
        public void setLimitDiscount(boolean l) { limitDiscount = l; }
        public void setLimitGroupbuy(boolean l) { limitGroupbuy = l; }
        public void setCityLimit(boolean l) { cityLimit = l; }
        public boolean getCityLimit() { return cityLimit; }
    }

    public static class SearchBound implements Cloneable {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;
        public SearchBound(LatLonPoint center, int radiusInMeters) { this(center, radiusInMeters, true); }
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center; this.radiusInMeters = radiusInMeters; this.isDistanceSort = isDistanceSort;
        }
        public LatLonPoint getCenter() { return center; }
        public int getRange() { return radiusInMeters; }
        public boolean isDistanceSort() { return isDistanceSort; }
    }
}
