package com.alibaba.wireless.pick.action.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the publish-authority query: one result model saying whether the user may publish
 * feeds and whether video feeds too. The result model is null until set; both flags start false.
 */
public class QueryPublishAuthorityResponseData implements IMTOPDataObject {
    private ResultModel resultModel;

    public ResultModel getResultModel() {
        return resultModel;
    }

    public void setResultModel(ResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public static class ResultModel implements IMTOPDataObject {
        private boolean hasPublishAuthority;

        private boolean hasPublishVideoAuthority;

        public boolean isHasPublishAuthority() {
            return hasPublishAuthority;
        }

        public void setHasPublishAuthority(boolean hasPublishAuthority) {
            this.hasPublishAuthority = hasPublishAuthority;
        }

        public boolean isHasPublishVideoAuthority() {
            return hasPublishVideoAuthority;
        }

        public void setHasPublishVideoAuthority(boolean hasPublishVideoAuthority) {
            this.hasPublishVideoAuthority = hasPublishVideoAuthority;
        }
    }
}
