/*
 * List-row variant of the KA shop card: returning true from isListType selects the 110dp picture
 * and listIcon, and skips the grid background.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class KAShopListOfferViewHolder extends KAShopOfferViewHolder {
    static {
        ReportUtil.addClassCallTime(680769968);
    }

    public KAShopListOfferViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected boolean isListType() {
        return true;
    }
}
