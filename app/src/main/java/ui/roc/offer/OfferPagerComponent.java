/*
 * Roc UI component that shows OfferPagerPOJO data in an OfferPagerView. createView builds and
 * keeps the view and bindData later fills it, so createView must run before bindData; each
 * overridden method yields to the instrumentation flag when its key is supported.
 */
package ui.roc.offer;

import android.app.Application;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.offerpager.view.OfferPagerView;
import com.alibaba.wireless.util.ListUtil;

/**
 * ClassName：OfferPagerComponent
 */

public final class OfferPagerComponent extends RocComponentBase<OfferPagerPOJO>{

    private static transient ISurgeon $surgeonFlag;

    public OfferPagerView offerPagerView;

    public OfferPagerComponent(Application application) {
        super(application);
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
        offerPagerView = new OfferPagerView(this.mContext);
        return offerPagerView;
    }

    @Override
    public void bindData(Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, obj});
            return;
        }
        super.bindData(obj);
        // Data that is null or has no items leaves the view untouched, so it keeps whatever it
        // last showed; offerPagerView must already exist from createView at this point.
        if(mData != null && !ListUtil.isEmpty(mData.items)){
            offerPagerView.bindData(mData);
        }
    }

}
