/*
 * Bottom-bar button that asks DistributeApi for a redirect URL for the model's offer id; an
 * OfferUrlListener then navigates or shows a toast.
 */
package app.remind;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;
import app.distribute.api.DistributeApi;

public final class OfferUrlAction extends BottomBarItem {
    public OfferUrlAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context ctx, BottomBarModel model, BarItemModel itemModel) {
        // A new listener is created per click, so repeated taps send separate queries.
        DistributeApi.queryRedirectUrl(model.offerId, new OfferUrlListener());
    }
}
