/*
 * Bottom-bar button whose click is ignored: onItemClick has an empty body, so the item only shows
 * whatever view BottomBarItem builds.
 */
package app.remind;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;

public final class NoOpAction extends BottomBarItem {
    
    public NoOpAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context ctx, BottomBarModel model, BarItemModel barItemModel) { }
}
