/*
 * Wraps a plain search offer, unchanged and unchecked, in a V6SearchItemModel, so it never returns
 * null. The factory uses it for any non-jn result that is not a topic-market offer.
 */
package com.alibaba.wireless.search.v6search.model.factory;

import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OfferDataHandler implements ISearchDataHandler {

    static {
        ReportUtil.addClassCallTime(-257559393);
        ReportUtil.addClassCallTime(1197487530);
    }

    @Override
    public V6SearchItemModel handleData(V6SearchOfferModel offerModel, String keyword) {
        V6SearchItemModel model = new V6SearchItemModel();
        model.setSearchOfferModel(offerModel);
        return model;
    }

    @Override
    public int getItemType() {
        return 22;
    }
}
