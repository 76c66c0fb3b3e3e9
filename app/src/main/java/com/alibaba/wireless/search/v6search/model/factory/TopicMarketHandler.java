/*
 * Wraps a topic-market search offer, unchanged, in a V6SearchItemModel and never returns null. The
 * factory chooses it whenever a non-jn result reports isTopicMarketType, and tags the model with
 * the value from getItemType.
 */
package com.alibaba.wireless.search.v6search.model.factory;

import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TopicMarketHandler implements ISearchDataHandler {

    static {
        ReportUtil.addClassCallTime(1827047450);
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
        return 19;
    }
}
