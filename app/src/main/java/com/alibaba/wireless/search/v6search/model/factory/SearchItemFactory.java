/*
 * Chooses a data handler for one search result, lets that handler build the display model, and
 * stamps the handler's item type on the model. A "jn" result is routed by the jn type in its track
 * info, a topic-market offer goes to TopicMarketHandler, and everything else goes to
 * OfferDataHandler. A null from either the selection or the handler means the result yields no
 * item.
 */
package com.alibaba.wireless.search.v6search.model.factory;

import android.text.TextUtils;

import com.alibaba.wireless.search.v6search.model.SnModel;
import com.alibaba.wireless.search.v6search.model.TrackInfo;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchItemFactory {

    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_SUBJECT = "subject";
    public static final String TYPE_LIST = "list";
    public static final String TYPE_SN_TIPS = "jn";
    public static final String TYPE_RANK = "bangdan";
    public static final String TYPE_DETAIL = "detail_select";
    public static final String TYPE_RELATIVE = "rele_query";

    static {
        ReportUtil.addClassCallTime(203500212);
    }

    public static V6SearchItemModel createSearchItemModel(String type, V6SearchOfferModel offerModel, String keyword) {
        ISearchDataHandler handler;
        // The literal equals TYPE_SN_TIPS, and this is the only branch that can leave handler
        // null.
        if ("jn".equals(type)) {
            handler = createJNHandler(offerModel);
        } else if (offerModel.isTopicMarketType()){
            handler = new TopicMarketHandler();
        } else {
            handler = new OfferDataHandler();
        }

        if (handler == null) {
            return null;
        }
        V6SearchItemModel model = handler.handleData(offerModel, keyword);
        if (model == null) {
            return null;
        }
        // The type comes from the chosen handler: for example, 24 for a bangdan result, or 23 for
        // detail_select and rele_query.
        model.setItemType(handler.getItemType());
        return model;
    }

    /**
     * Walks from SnModel to TrackInfo to its jn type, returning null at the first missing link or
     * on an empty type. "bangdan" maps to RankDataHandler, "detail_select" and "rele_query" map to
     * InnerFilterHandler, and any other value gives null.
     */
    private static ISearchDataHandler createJNHandler(V6SearchOfferModel offerModel) {
        SnModel snModel = offerModel.getSnModel();
        if (snModel == null) {
            return null;
        }
        TrackInfo trackInfo = snModel.getTrackInfo();
        if (trackInfo == null) {
            return null;
        }
        String type = trackInfo.getJnType();
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        if (TYPE_RANK.equals(type)) {
            return new RankDataHandler();
        }
        if (TYPE_DETAIL.equals(type) || TYPE_RELATIVE.equals(type)) {
            return new InnerFilterHandler();
        }
        return null;
    }
}
