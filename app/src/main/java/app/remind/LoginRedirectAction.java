/*
 * Bottom-bar button that requires a logged-in member and then navigates to the link in its
 * ButtonItemModel.
 */
package app.remind;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.MemberServiceHolder;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;

public final class LoginRedirectAction extends BottomBarItem {

    public LoginRedirectAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context context, BottomBarModel model, BarItemModel itemModel) {
        // A logged-out click only starts login and returns; the user must tap again after logging
        // in to be navigated.
        if (!MemberServiceHolder.getInstance().isLogin()) {
            MemberServiceHolder.getInstance().login(true);
            return;
        }
        // Models other than ButtonItemModel, and null or empty links, end the click without
        // navigation.
        if (!(itemModel instanceof ButtonItemModel)) {
            return;
        }
        ButtonItemModel buttonItemModel = (ButtonItemModel)itemModel;
        if (!TextUtils.isEmpty(buttonItemModel.link)) {

            Navn.from().to(Uri.parse(buttonItemModel.link));

        }
    }
}
