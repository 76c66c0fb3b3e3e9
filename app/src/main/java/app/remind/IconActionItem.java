/*
 * Routes a tap on an icon item in the bottom bar to IconClickHandler, which is built anew on each
 * click from the shared page state.
 */
package app.remind;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;

import app.detail4.DetailPageState;
import bottombar.BottomBarItem;
import bottombar.item.IconClickHandler;
import barmodel.BarItemModel;

public final class IconActionItem extends BottomBarItem {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void onClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel barItemModel) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      iSurgeon.surgeon$dispatch("1", new Object[]{this, view, context, bottomBarModel, barItemModel});
      return;
    }
    // Delegates to the icon handler with an empty icon model
    new IconClickHandler(this.pageState).onClick(view, context, bottomBarModel, new IconItemModel());
  }

  public IconActionItem(DetailPageState detailPageState) {
    super(detailPageState);
  }
}
