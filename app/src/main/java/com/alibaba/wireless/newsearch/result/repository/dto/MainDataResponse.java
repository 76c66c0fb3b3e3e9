/*
 * Holds the main search-result payload on top of the mtop BaseOutDo response base. The field data
 * wraps an InnerMap, and its innerMap field holds the InnerMapData with the page fields, so
 * readers go through getData().getInnerMap(). Any step of that chain can be null, since nothing is
 * filled in until a setter runs. The classes only store and return references and check no values.
 */
package com.alibaba.wireless.newsearch.result.repository.dto;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MainDataResponse extends BaseOutDo {

    /**
     * Null until setData runs; getData hands back this same reference.
     */
    private InnerMap data;

    /**
     * Stores the passed wrapper without copying it, so later changes to that InnerMap show through
     * getData.
     */
    public void setData(InnerMap data) {
        this.data = data;
    }

    /**
     * Narrows the base class's getData return type to InnerMap, so callers get the typed wrapper
     * without a cast.
     */
    @Override
    public InnerMap getData() {
        return data;
    }

    /**
     * An extra level of nesting: the payload sits in the innerMap field of this wrapper, not
     * directly in data.
     */
    public static class InnerMap {
        private InnerMapData innerMap;

        public InnerMapData getInnerMap() {
            return innerMap;
        }

        public void setInnerMap(InnerMapData innerMap) {
            this.innerMap = innerMap;
        }
    }

    /**
     * Each object and String field starts as null, and emptyRetrievable starts as false, so a
     * payload with nothing set reads as not retrievable.
     */
    public static class InnerMapData {
        /**
         * ab实验列表
         */
        private JSONObject appAbInfo;
        /**
         * categoryInfo
         */
        private JSONObject categoryInfo;

        /**
         * url
         */
        private String url;
        /**
         * clickType
         */
        private String clickType;
        /**
         * EmptyCode
         */
        private String emptyCode;
        /**
         * EmptyMsg
         */
        private String emptyMsg;
        /**
         * emptyRetrievable
         */
        private boolean emptyRetrievable = false;

        /**
         * tabs
         */
        private List<TabItemBean> tabs;

        /**
         * sorts
         */
        private JSONObject sorts;


        /**
         * headerStyle
         */
        private JSONObject headerStyle;

        /**
         * prefetch layout
         */
        private SRPageProtocol prefetchPageLayout;

        private String hitRealtimeRefreshExp;

        /**
         * trackInfo
         */
        private TrackInfoDo trackInfo;

        /**
         * traceId
         */
        private String traceId;

        /**
         * 服务端记录
         */
        private String optimizeParams;

        /**
         * 服务端记录，数据时间戳
         */
        private String time;

        /**
         * 页面Id
         */
        private String pageId;

        /**
         * 一次页面生命周期的完整查询都是相同的pageId
         */
        private String pageLifecycleId;

        /**
         * Getters return the stored references themselves, so a change a caller makes to a
         * returned JSONObject also changes this payload.
         */
        public JSONObject getAppAbInfo() {
            return appAbInfo;
        }

        public void setAppAbInfo(JSONObject appAbInfo) {
            this.appAbInfo = appAbInfo;
        }

        public JSONObject getCategoryInfo() {
            return categoryInfo;
        }

        public void setCategoryInfo(JSONObject categoryInfo) {
            this.categoryInfo = categoryInfo;
        }

        public String getClickType() {
            return clickType;
        }

        public void setClickType(String clickType) {
            this.clickType = clickType;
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

        /**
         * Uses the getX form rather than isX for this boolean, and returns false when nothing has
         * set it.
         */
        public boolean getEmptyRetrievable() {
            return emptyRetrievable;
        }

        public void setEmptyRetrievable(boolean emptyRetrievable) {
            this.emptyRetrievable = emptyRetrievable;
        }

        /**
         * Returns the stored list itself, or null when no tabs were set, so callers must check for
         * null before iterating.
         */
        public List<TabItemBean> getTabs() {
            return tabs;
        }

        public void setTabs(List<TabItemBean> tabs) {
            this.tabs = tabs;
        }

        public JSONObject getSorts() {
            return sorts;
        }

        public void setSorts(JSONObject sorts) {
            this.sorts = sorts;
        }

        public JSONObject getHeaderStyle() {
            return headerStyle;
        }

        public void setHeaderStyle(JSONObject headerStyle) {
            this.headerStyle = headerStyle;
        }

        public String getHitRealtimeRefreshExp() {
            return hitRealtimeRefreshExp;
        }

        public void setHitRealtimeRefreshExp(String hitRealtimeRefreshExp) {
            this.hitRealtimeRefreshExp = hitRealtimeRefreshExp;
        }

        /**
         * Has the same SRPageProtocol type that PageDataResponse carries as its payload, so one
         * layout type serves both responses.
         */
        public SRPageProtocol getPrefetchPageLayout() {
            return prefetchPageLayout;
        }

        public void setPrefetchPageLayout(SRPageProtocol prefetchPageLayout) {
            this.prefetchPageLayout = prefetchPageLayout;
        }

        public TrackInfoDo getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(TrackInfoDo trackInfo) {
            this.trackInfo = trackInfo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getOptimizeParams() {
            return optimizeParams;
        }

        public void setOptimizeParams(String optimizeParams) {
            this.optimizeParams = optimizeParams;
        }

        /**
         * Kept as a String and never parsed here, so any time arithmetic is left to the caller.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        /**
         * Only stored and returned here; nothing in this class keeps the value equal across
         * queries.
         */
        public String getPageLifecycleId() {
            return pageLifecycleId;
        }

        public void setPageLifecycleId(String pageLifecycleId) {
            this.pageLifecycleId = pageLifecycleId;
        }
    }

}
