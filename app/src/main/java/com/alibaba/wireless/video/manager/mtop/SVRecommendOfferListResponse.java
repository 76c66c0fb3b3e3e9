/*
 * Holds a parsed MTOP response: the BaseOutDo subclass wraps one Data payload carrying an integer
 * total and a list of OfferDesc entries.
 */
package com.alibaba.wireless.video.manager.mtop;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SVRecommendOfferListResponse extends BaseOutDo{
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject{
        public int totalNum;
        public List<OfferDesc> list;
    }

    public static class OfferDesc {
        public boolean canIntelligentGenerate;
        public String offerTitle;
        public String offerId;
        public String mainPic;
        /**
         * Price and sale amount are kept as strings, so any arithmetic on them needs parsing
         * first.
         */
        public String price;
        public String saleAmount;
        public List<String> tagsUrl;
        public boolean zdzb;
    }
}
