/*
 * Renders a search advertisement slot as a Roc UI component. The component inflates the ad layout
 * and keeps its AliPublicAd view. On each bind it hands the data's key to that view as the ad tag.
 * createView must run before bindData, since bindData uses the view it stores.
 */
package com.alibaba.wireless.search.dynamic.component.adv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.v5.ad.AliPublicAd;

public class SearchAdvComponent extends RocUIComponent<SearchAdvPOJO> {

    private AliPublicAd aliPublicAd;

    public SearchAdvComponent(Context context) {
        super(context);
    }

    @Override
    public Class<SearchAdvPOJO> getTransferClass() {
        // Tells the base class which POJO type mData is converted to, which is what lets bindData
        // read mData.key.
        return SearchAdvPOJO.class;
    }

    @Override
    public View createView() {
        return aliPublicAd = (AliPublicAd) LayoutInflater.from(mContext).inflate(R.layout.v8_search_adv_component, null, false).findViewById(R.id.v8_search_adv_view);
    }

    @Override
    public void bindData(Object itemData) {
        super.bindData(itemData);
        // mData is filled by super.bindData; without a key the ad view is left untouched.
        if (mData != null && mData.key != null) {
            aliPublicAd.initAdDataByTag(mData.key);
        }
    }
}
