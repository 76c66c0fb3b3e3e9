/*
 * Bottom-bar button that passes the model's offer id to ConsignBarButton.addToConsignList on
 * click, with no login check, tracking or navigation of its own.
 */
package app.remind;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.consign2.ConsignBarButton;
import app.detail4.DetailPageState;

public final class WishlistAction extends BottomBarItem {
    public WishlistAction(DetailPageState detailPage) {
        super(detailPage);
    }
    
    @Override
    public final void onItemClick(View view, Context ctx, BottomBarModel model, BarItemModel barItemModel) {
        ConsignBarButton.addToConsignList(model.offerId);
    }
}
