/*
 * Turns the rank list response object into category items, raw product objects and a has-more
 * flag. Each "rank" element goes through GoodsTypeItem.fromJSON, while "offer" elements are kept
 * as the JSON objects they are.
 */
package com.alibaba.wireless.guess.ranklist.protocal;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RankListDo {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /** rank 为品类数据 */
    public List<GoodsTypeItem> rank;
    /** offer 为商品数据 */
    public List<JSONObject> offer;

    public boolean hasMore;

    public static RankListDo fromJson(JSONObject data) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (RankListDo) $surgeonFlag.surgeon$dispatch("1", new Object[]{data});
        }
        RankListDo doer = new RankListDo();

        JSONArray rank = data.getJSONArray("rank");
        // A missing array counts as length zero. The list is created lazily inside the loop, so
        // rank stays null, not empty, when the array is absent or has no elements.
        int rankLength = rank == null ? 0 : rank.size();
        for (int i = 0; i < rankLength; i++) {
            if (doer.rank == null) {
                doer.rank = new ArrayList<>();
            }
            doer.rank.add(GoodsTypeItem.fromJSON(rank.getJSONObject(i)));
        }

        JSONArray offer = data.getJSONArray("offer");
        // offer follows the same rule: it stays null unless the array has at least one element.
        int offerLength = offer == null ? 0 : offer.size();
        for (int i = 0; i < offerLength; i++) {
            if (doer.offer == null) {
                doer.offer = new ArrayList<>();
            }
            doer.offer.add(offer.getJSONObject(i));
        }

        // getBooleanValue gives false when "hasMore" is missing, so an absent flag means no
        // further pages.
        doer.hasMore = data.getBooleanValue("hasMore");

        return doer;
    }
}
