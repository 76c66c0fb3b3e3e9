/*
 * Bottom-bar button that only opens the quick-order SKU popup for the page, with the item's type
 * and an empty tracking id; unlike the order buttons it records no click event.
 */
package app.remind;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;
import app.order3.QuickOrderHelper;

public final class TrackAction extends BottomBarItem {
  public TrackAction(DetailPageState detailPage) {
    super(detailPage);
  }
  
  @Override
  public final void onItemClick(View view, Context ctx, BottomBarModel model,
      BarItemModel itemModel) {
    QuickOrderHelper.INSTANCE.showSkuOrderPopup(this.detailPage, itemModel.type, "");
  }
}
