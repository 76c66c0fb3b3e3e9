/*
 * Bottom-bar button that opens the quick-order SKU popup for the current detail page, passing the
 * item's type and a tracking id.
 */
package app.remind;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;
import app.order3.QuickOrderHelper;

import java.util.HashMap;

public final class AddCartAction extends BottomBarItem {
    public AddCartAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context ctx, BottomBarModel model, BarItemModel itemModel) {
        HashMap<String, String> extendParams = trackParams;
        String trackId = "a262eq.8239380/24V2.bottom_bar.addCart";
        // A caller-supplied "spm-cnt" entry in trackParams overrides the built-in id; if
        // trackParams is null or lacks that key, the default string is passed to the popup.
        if (extendParams != null && extendParams.containsKey("spm-cnt")) {
            trackId = extendParams.get("spm-cnt");
        }

        QuickOrderHelper.INSTANCE.showSkuOrderPopup(detailPage, itemModel.type, trackId);
    }
}
