/*
 * Holds the reply of the search list request as two nested wrappers, data and then innerMap,
 * around the page fields, so callers read them through getData().getInnerMap(); either level is
 * null when the payload lacks it. Items stay a raw fastjson JSONArray, so whoever reads them must
 * parse each entry.
 */
package com.alibaba.wireless.aisearch.model.bean;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 搜索列表请求封装对象
 * 
 */
public class AISearchListDataResponse extends BaseOutDo {

    private ListInnerMap data;

    public void setData(ListInnerMap data) {
        this.data = data;
    }

    /**
     * Overrides the base getter with a narrower return type, so callers get ListInnerMap without a
     * cast.
     */
    @Override
    public ListInnerMap getData() {
        return this.data;
    }

    public static class ListInnerMap {

        private ListInnerMapData innerMap;

        public ListInnerMapData getInnerMap() {
            return innerMap;
        }

        public void setInnerMap(ListInnerMapData innerMap) {
            this.innerMap = innerMap;
        }
    }

    public static class ListInnerMapData {

        private String optimizeParams;
        /**
         * Kept as a String, not a boolean, so callers must compare or parse the text themselves to
         * decide whether another page follows.
         */
        private String hasMore;
        private String traceId;
        // 页面加载“链路ID”
        private String pageLifecycleId;
        /**
         * The accessors are isRealTimeRefresh and setRealTimeRefresh, so under JavaBeans naming
         * the property is realTimeRefresh, not the field name; the value stays false when nothing
         * sets it.
         */
        private boolean isRealTimeRefresh;
        private String pageId;
        private String time;
        private String prePageExtraInfo;
        private JSONArray items;

        public String getHasMore() {
            return hasMore;
        }

        public void setHasMore(String hasMore) {
            this.hasMore = hasMore;
        }

        public JSONArray getItems() {
            return items;
        }

        public void setItems(JSONArray items) {
            this.items = items;
        }

        public String getOptimizeParams() {
            return optimizeParams;
        }

        public void setOptimizeParams(String optimizeParams) {
            this.optimizeParams = optimizeParams;
        }

        public String getPageLifecycleId() {
            return pageLifecycleId;
        }

        public void setPageLifecycleId(String pageLifecycleId) {
            this.pageLifecycleId = pageLifecycleId;
        }

        public String getPrePageExtraInfo() {
            return prePageExtraInfo;
        }

        public void setPrePageExtraInfo(String prePageExtraInfo) {
            this.prePageExtraInfo = prePageExtraInfo;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isRealTimeRefresh() {
            return isRealTimeRefresh;
        }

        public void setRealTimeRefresh(boolean realTimeRefresh) {
            isRealTimeRefresh = realTimeRefresh;
        }
    }


}
