package com.alibaba.wireless.im.page.yanxuan.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the seller link query: the result holding the link to open.
 */
public class QuerySellerLinkData implements IMTOPDataObject {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The link to the seller's page.
     */
    public static class Result implements IMTOPDataObject {
        private String actionUrl;

        public String getActionUrl() {
            return actionUrl;
        }

        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }
    }
}
