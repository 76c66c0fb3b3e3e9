/*
 * Bottom-bar button that navigates to the link carried by its ButtonItemModel; view creation is
 * left to the base class.
 */
package app.remind;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.nav.Navn;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;

public final class LinkAction extends BottomBarItem {

    public LinkAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context context, BottomBarModel model, BarItemModel itemModel) {
        // Only ButtonItemModel carries a link; any other model type, and a null or empty link,
        // makes the click do nothing.
        if (!(itemModel instanceof ButtonItemModel)) {
            return;
        }
        ButtonItemModel buttonItemModel = (ButtonItemModel)itemModel;
        if (!TextUtils.isEmpty(buttonItemModel.link)) {

            Navn.from().to(Uri.parse(buttonItemModel.link));

        }
    }

    @Override
    public final View createItemView(Context ctx, int position, BottomBarModel model, final BarItemModel itemModel, ViewGroup parent, boolean checkIcon) {
        // Overrides only to delegate, so the returned view is exactly what BottomBarItem builds.
        return super.createItemView(ctx, position, model, itemModel, parent, checkIcon);
    }
}
