/*
 * Bottom-bar button that navigates to linkUrl when it holds text and otherwise opens the
 * quick-order SKU popup with a tracking id.
 */
package app.remind;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.nav.Navn;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;
import app.order3.QuickOrderHelper;

import java.util.HashMap;

public final class LinkOrOrderAction extends BottomBarItem {
    public final String linkUrl = "";

    public LinkOrOrderAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context ctx, BottomBarModel model, BarItemModel itemModel) {
        String url = linkUrl;
        // A non-empty URL returns right after navigation, so no popup follows.
        if (!TextUtils.isEmpty(url)) {
            Navn.from().to(Uri.parse(url));
            return;
        }
        HashMap<String, String> extendParams = trackParams;
        String trackId = "a262eq.8239380/24V2.bottom_bar.order";
        // An "spm-cnt" value in trackParams replaces the default order tracking id; a null map or
        // an absent key keeps the default.
        if (extendParams != null && extendParams.containsKey("spm-cnt")) {
            trackId = extendParams.get("spm-cnt");
        }

        QuickOrderHelper.INSTANCE.showSkuOrderPopup(detailPage, itemModel.type, trackId);
    }
}
