/*
 * Roc UI component that shows a pager of offers. getTransferClass tells the framework to read its
 * data as OfferPagerPOJO. createView builds an OfferPagerView and keeps it in pagerView. bindData
 * later passes the bound data to that kept view, so it relies on createView having run first.
 */
package com.alibaba.wireless.search.dynamic.component.brand.offerpager;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.view.OfferPagerView;
import com.alibaba.wireless.util.CollectionUtil;

public class OfferPagerComponent extends AbstractSearchRocUIComponent<OfferPagerPOJO> {
    private static transient ISurgeon $surgeonFlag;
    private OfferPagerView pagerView;

    public OfferPagerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<OfferPagerPOJO> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Class) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return OfferPagerPOJO.class;
    }

    @Override
    public View createView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        pagerView = new OfferPagerView(mContext);
        return pagerView;
    }

    @Override
    public void bindData(Object newData) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, newData});
            return;
        }
        super.bindData(newData);
        // Missing data or an empty items list returns before the view is touched, so the pager
        // keeps whatever it showed before.
        if (mData == null || CollectionUtil.isEmpty(mData.items)) {
            return;
        }
        pagerView.bindData(mData);
    }
}
