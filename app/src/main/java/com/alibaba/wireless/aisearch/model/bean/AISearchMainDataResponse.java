/*
 * Holds the reply of the main search request, reached through getData().getInnerMap() like the
 * list reply. Besides ids and trace data, it carries the tab list and sort settings, an
 * empty-result code and message, and a prefetched result layout. That layout has the same
 * AISearchSRPPageProtocol type that AISearchPageDataResponse wraps, so one reply can supply both
 * the page frame and its initial layout. A/B, sort and category data stay raw fastjson JSONObjects
 * for the reader to parse.
 */
package com.alibaba.wireless.aisearch.model.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 主搜索请求封装对象,目前拥有切换tab以及排序的功能
 * 
 */
public class AISearchMainDataResponse extends BaseOutDo {

    private InnerMap data;

    public void setData(InnerMap data) {
        this.data = data;
    }

    /**
     * Narrows the base getter's return type to InnerMap so callers need no cast.
     */
    @Override
    public InnerMap getData() {
        return this.data;
    }

    public static class InnerMap {

        private InnerMapData innerMap;

        public InnerMapData getInnerMap() {
            return innerMap;
        }

        public void setInnerMap(InnerMapData innerMap) {
            this.innerMap = innerMap;
        }
    }

    public static class InnerMapData {

        private String optimizeParams;
        private String traceId;
        private String url;
        private JSONObject appAbInfo;
        private String clickType;
        // 页面加载“链路ID”
        private String pageLifecycleId;
        private String pageId;
        private String time;
        /**
         * Null whenever the payload omits it, so a reader must check before use.
         */
        private AISearchSRPPageProtocol prefetchPageLayout; // 搜索结果列表请求接口的返回值
        /**
         * Stored as text with no parsing here; emptyMsg beside it holds the matching message, and
         * both are null when the payload omits them.
         */
        private String emptyCode; // 是否是搜索无结果
        private String emptyMsg;
        /**
         * Starts false, so a reply without this key reads as not retrievable; its getter is named
         * getEmptyRetrievable rather than the usual isEmptyRetrievable for a boolean.
         */
        private boolean emptyRetrievable = false;
        // if hit realtime refresh experiment
        private String hitRealtimeRefreshExp;
        /**
         * Tabs bind to typed AISearchTabItemBean entries, while sorts and categoryInfo below stay
         * untyped JSON objects.
         */
        private List<AISearchTabItemBean> tabs;
        private JSONObject sorts;
        private TrackInfoDo trackInfo;
        private JSONObject categoryInfo;

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public JSONObject getAppAbInfo() {
            return appAbInfo;
        }

        public void setAppAbInfo(JSONObject appAbInfo) {
            this.appAbInfo = appAbInfo;
        }

        public String getPageLifecycleId() {
            return pageLifecycleId;
        }

        public void setPageLifecycleId(String pageLifecycleId) {
            this.pageLifecycleId = pageLifecycleId;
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

        public AISearchSRPPageProtocol getPrefetchPageLayout() {
            return prefetchPageLayout;
        }

        public void setPrefetchPageLayout(AISearchSRPPageProtocol prefetchPageLayout) {
            this.prefetchPageLayout = prefetchPageLayout;
        }

        public String getClickType() {
            return clickType;
        }

        public void setClickType(String clickType) {
            this.clickType = clickType;
        }

        public String getOptimizeParams() {
            return optimizeParams;
        }

        public void setOptimizeParams(String optimizeParams) {
            this.optimizeParams = optimizeParams;
        }

        public String getEmptyCode() {
            return emptyCode;
        }

        public void setEmptyCode(String emptyCode) {
            this.emptyCode = emptyCode;
        }

        public String getEmptyMsg() {
            return emptyMsg;
        }

        public void setEmptyMsg(String emptyMsg) {
            this.emptyMsg = emptyMsg;
        }

        public boolean getEmptyRetrievable() {
            return emptyRetrievable;
        }

        public void setEmptyRetrievable(boolean emptyRetrievable) {
            this.emptyRetrievable = emptyRetrievable;
        }

        public List<AISearchTabItemBean> getTabs() {
            return tabs;
        }

        public void setTabs(List<AISearchTabItemBean> tabs) {
            this.tabs = tabs;
        }

        public JSONObject getSorts() {
            return sorts;
        }

        public void setSorts(JSONObject sorts) {
            this.sorts = sorts;
        }

        public TrackInfoDo getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(TrackInfoDo trackInfo) {
            this.trackInfo = trackInfo;
        }

        public String getHitRealtimeRefreshExp() {
            return hitRealtimeRefreshExp;
        }

        public void setHitRealtimeRefreshExp(String hitRealtimeRefreshExp) {
            this.hitRealtimeRefreshExp = hitRealtimeRefreshExp;
        }

        public JSONObject getCategoryInfo() {
            return categoryInfo;
        }

        public void setCategoryInfo(JSONObject categoryInfo) {
            this.categoryInfo = categoryInfo;
        }

    }
}
