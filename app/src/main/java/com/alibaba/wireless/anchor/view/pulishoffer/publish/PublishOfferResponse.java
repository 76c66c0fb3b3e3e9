package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the offer publish call: the id of the offer that was created.
 */
public class PublishOfferResponse extends BaseOutDo {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }
    }

    public static class ResultBean {
        private String offerId;

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }
    }
}
