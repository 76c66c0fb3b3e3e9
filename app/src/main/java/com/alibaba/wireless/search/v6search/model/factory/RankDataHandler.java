/*
 * Turns the first tip of a search result's SnModel into a rank card. The tip's image, name,
 * description and landing URL go into a SearchRankModel, and the SnModel's track info is attached
 * to the wrapper. The factory picks this handler when the jn type is "bangdan". It returns null
 * when the SnModel is missing or has no tips, and the factory then drops the item.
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

public class RankDataHandler implements ISearchDataHandler {

    static {
        ReportUtil.addClassCallTime(165376185);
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
        SnTipsModel tip = tips.get(0);
        model.setImgUrl(tip.getImgUrl());
        model.setTitle(tip.getName());
        model.setSubTitle(tip.getDescription());
        model.setLandingUrl(tip.getLandingUrl());
        rankModel.setRankModel(model);
        // The track info comes from the SnModel itself, not from the chosen tip.
        rankModel.setInfo(snModel.getTrackInfo());
        return rankModel;
    }

    @Override
    public int getItemType() {
        return 24;
    }
}
