/*
 * Holds the settings for one call to a recommendation API as a mutable bean: the API name and
 * version, two flags that start false, an app id, two page counters starting at 1 and an open map
 * of extra parameters. Each field has a plain getter and setter with no checks, so callers set
 * what they need before passing the object on.
 */
package com.alibaba.wireless.divine_imagesearch.similar.request.similarOffers;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 【同款列表接口】
 */
public class SimilarOffersRequest implements IMTOPDataObject {

        /**
         * Public, so it can be changed directly as well as through setAPI_NAME.
         */
        public String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";

        private String VERSION = "2.0";

        private boolean NEED_ECODE = false;

        private boolean NEED_SESSION = false;

        /**
         * Boxed Long, so setAppId(null) is accepted and getAppId then returns null.
         */
        private Long appId = 32517L;

        private int page = 1;

        /**
         * Kept separately from page; setting one never changes the other.
         */
        private int pageIndex = 1;

        /**
         * Null until setParams is called, which stores the caller's map itself, so later changes
         * to that map show through getParams.
         */
        private Map<String, Object> params;

        public String getAPI_NAME() {
            return API_NAME;
        }

        public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
        }

        public String getVERSION() {
            return VERSION;
        }

        public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
        }

        public boolean isNEED_ECODE() {
            return NEED_ECODE;
        }

        public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
        }

        public boolean isNEED_SESSION() {
            return NEED_SESSION;
        }

        public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
        }

        public Long getAppId() {
            return appId;
        }

        public void setAppId(Long appId) {
            this.appId = appId;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }
}
