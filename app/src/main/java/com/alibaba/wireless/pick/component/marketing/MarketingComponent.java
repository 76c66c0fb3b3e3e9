/*
 * Card component that opens a link when an item's cover is tapped and logs click and exposure
 * events. A tap navigates through Nav to the first image's itemUrl of the tapped item, and a click
 * is logged only when that page is opened. The exposure log is sent once the ROC component and the
 * data are both present, and it stays blocked while the exposed flag remains set.
 */
package com.alibaba.wireless.pick.component.marketing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.ut.UTLog;

public class MarketingComponent extends PickBaseComponent {
    public static final String COMPONENT_NAME = "pickgoods_marketing";

    public MarketingComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pick_v7_card_marketing_component;
    }

    @Override
    public void onSingleCoverClick(PickItemPOJO single) {
        PickItemPOJO pojo = null;
        if (getDomainModel().getData() instanceof PickItemPOJO) {
            pojo = (PickItemPOJO) getDomainModel().getData();
        }

        // Every link in this check must pass: a null item, a null or empty image list, or a blank
        // first URL does nothing. That means no click is logged either.
        if (single != null && single.imageInfos != null && !single.imageInfos.isEmpty() && !TextUtils.isEmpty(single.imageInfos.get(0).itemUrl)) {
            Nav.from(mContext).to(Uri.parse(single.imageInfos.get(0).itemUrl));
            UTLog.pageButtonClick("tiaohuo_banner__click");
        }
    }

    @Override
    public void exposeComponent() {
        // Exposure needs mRocComponent, which supplies the SPM value, and mData to be non-null.
        // The flag set below stops repeat logs for as long as it stays set.
        if (!isExposed() &&
                mRocComponent != null &&
                mData != null) {
            UTLog.viewExposeWithSpm("tiaohuo_banner_exposure", mRocComponent.getSpmc());
            isExposed(true);
        }
    }

    @Override
    public String getScope() {
        return COMPONENT_NAME;
    }
}
