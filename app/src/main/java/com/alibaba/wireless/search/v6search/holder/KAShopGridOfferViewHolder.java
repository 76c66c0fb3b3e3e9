/*
 * Grid-cell variant of the KA shop card: returning false from isListType selects the 180dp
 * picture, windowIcon and the grid background.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class KAShopGridOfferViewHolder extends KAShopOfferViewHolder {
    static {
        ReportUtil.addClassCallTime(-845137400);
    }

    public KAShopGridOfferViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean isListType() {
        return false;
    }
}
