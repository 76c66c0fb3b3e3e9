/*
 * Handles a click on a bottom-bar icon backed by an IconItemModel by logging a click event and
 * opening the model's data.linkUrl when one is set.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DetailUTHelper;

public class IconProofingIcon extends BaseIconItem {
    public IconProofingIcon(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(final View view, final Context context, final BottomBarModel componentData, final BaseItemModel itemModel) {
        // A model of any other type makes the click do nothing, not even tracking.
        if (itemModel instanceof IconItemModel) {
            // The click is logged before the link is checked, so it is recorded even when linkUrl
            // is empty and no navigation follows.
            DetailUTHelper.commitClickEvent(context, "od_proofing_click");
            IconItemModel iconItemModel = (IconItemModel) itemModel;

            if (!TextUtils.isEmpty(iconItemModel.data.linkUrl)) {
                Navn.from().to(Uri.parse(iconItemModel.data.linkUrl));
            }
        }
    }
}
