/*
 * Bottom-bar button that opens the quick-order SKU popup with an empty tracking id and then
 * records a "bar_dxorder" click event tagged with the page's offer key.
 */
package app.remind;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;
import app.order3.QuickOrderHelper;
import app.track.OfferDetailTracker;

import java.util.HashMap;

public final class DxOrderAction extends BottomBarItem {
  public DxOrderAction(DetailPageState detailPage) {
    super(detailPage);
  }
  
  @Override
  public final void onItemClick(View view, Context ctx, BottomBarModel model,
      BarItemModel itemModel) {
    QuickOrderHelper.INSTANCE.showSkuOrderPopup(this.detailPage, itemModel.type, "");
    // Capacity 1 because exactly one argument, the offer key, is sent with the click event.
    HashMap map = new HashMap<String, String>(1);
    map.put("offerId", this.detailPage.getOfferKey());
    OfferDetailTracker.trackClickWithArgs(ctx, "bar_dxorder", map);
  }
}
