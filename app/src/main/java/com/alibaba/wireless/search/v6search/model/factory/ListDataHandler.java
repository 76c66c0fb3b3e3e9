/*
 * Builds a rank-style card from the first tip of a search result. The tip's image, name and
 * description become the image, title and subtitle of a SearchRankModel, which is wrapped in a
 * SearchRankItemModel. Null is returned when the result has no SnModel or no tips. Unlike
 * RankDataHandler, it copies no landing URL and no track info.
 */
package com.alibaba.wireless.search.v6search.model.factory;

import com.alibaba.wireless.search.v6search.model.SearchRankItemModel;
import com.alibaba.wireless.search.v6search.model.SearchRankModel;
import com.alibaba.wireless.search.v6search.model.SnModel;
import com.alibaba.wireless.search.v6search.model.SnTipsModel;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ListDataHandler implements ISearchDataHandler {

    static {
        ReportUtil.addClassCallTime(-344772345);
        ReportUtil.addClassCallTime(1197487530);
    }

    @Override
    public V6SearchItemModel handleData(V6SearchOfferModel offerModel, String keyword) {
        SearchRankModel model = new SearchRankModel();
        SnModel snModel = offerModel.getSnModel();
        if (snModel == null) {
            return null;
        }
        List<SnTipsModel> tips = snModel.getWapSnTips();
        if (CollectionUtil.isEmpty(tips)) {
            return null;
        }
        SearchRankItemModel rankModel = new SearchRankItemModel();
        // Only the first tip is used, and later entries are ignored. The emptiness check above
        // guarantees that index 0 exists.
        SnTipsModel tip = tips.get(0);
        model.setImgUrl(tip.getImgUrl());
        model.setTitle(tip.getName());
        model.setSubTitle(tip.getDescription());
        rankModel.setRankModel(model);
        return rankModel;
    }

    @Override
    public int getItemType() {
        return 25;
    }
}
