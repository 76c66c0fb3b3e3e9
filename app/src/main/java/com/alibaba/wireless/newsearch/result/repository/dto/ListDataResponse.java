/*
 * Models a response whose payload sits two levels deep: getData returns a ListInnerMap, whose
 * innerMap holds the ListInnerMapData with paging values, ids and the raw item array. The class
 * extends mtopsdk's BaseOutDo and overrides getData with the narrower ListInnerMap return type, so
 * callers reach the wrapper without a cast. No field is set until its setter runs, so a reader
 * must check data and then innerMap for null before touching any inner value.
 */
package com.alibaba.wireless.newsearch.result.repository.dto;

import com.alibaba.fastjson.JSONArray;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListDataResponse extends BaseOutDo {

    private ListInnerMap data;

    public void setData(ListInnerMap data) {
        this.data = data;
    }

    @Override
    public ListInnerMap getData() {
        return data;
    }

    /**
     * Extra wrapper level with a single field and no logic; when innerMap was never set,
     * getInnerMap returns null.
     */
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

        private String prePageExtraInfo;
        /**
         * Kept as text rather than a boolean, so callers must compare or parse the String to get a
         * truth value, and null is possible.
         */
        private String hasMore;
        private String pageLifecycleId;
        private String optimizeParams;
        private String traceId;
        private String pageId;
        /**
         * Stored as text, so no unit or format is enforced here.
         */
        private String time;
        /**
         * The accessors isRealTimeRefresh and setRealTimeRefresh form the JavaBean property
         * realTimeRefresh, not isRealTimeRefresh, so bean-based mapping uses that name; it reads
         * false until set.
         */
        private boolean isRealTimeRefresh;
        /**
         * Untyped fastjson array, so no element type is enforced here and each element must be
         * read by its consumer.
         */
        private JSONArray items;
        /**
         * An int rather than a boolean, so it reads 0 when never set and any other value is left
         * to callers to interpret.
         */
        private int useLLM;

        public String getHasMore() {
            return hasMore;
        }

        public JSONArray getItems() {
            return items;
        }

        public String getOptimizeParams() {
            return optimizeParams;
        }

        public String getPageId() {
            return pageId;
        }

        public String getPageLifecycleId() {
            return pageLifecycleId;
        }

        public String getPrePageExtraInfo() {
            return prePageExtraInfo;
        }

        public String getTime() {
            return time;
        }

        public String getTraceId() {
            return traceId;
        }

        public int getUseLLM() {
            return useLLM;
        }

        public boolean isRealTimeRefresh() {
            return isRealTimeRefresh;
        }

        public void setHasMore(String hasMore) {
            this.hasMore = hasMore;
        }

        public void setItems(JSONArray items) {
            this.items = items;
        }

        public void setOptimizeParams(String optimizeParams) {
            this.optimizeParams = optimizeParams;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setPageLifecycleId(String pageLifecycleId) {
            this.pageLifecycleId = pageLifecycleId;
        }

        public void setPrePageExtraInfo(String prePageExtraInfo) {
            this.prePageExtraInfo = prePageExtraInfo;
        }

        public void setRealTimeRefresh(boolean realTimeRefresh) {
            isRealTimeRefresh = realTimeRefresh;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public void setUseLLM(int useLLM) {
            this.useLLM = useLLM;
        }
    }
}
