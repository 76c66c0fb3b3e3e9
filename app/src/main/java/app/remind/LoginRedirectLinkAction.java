/*
 * Bottom-bar button that navigates to its ButtonItemModel link, but only for a logged-in member.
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

public final class LoginRedirectLinkAction extends BottomBarItem {
    public LoginRedirectLinkAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context context, BottomBarModel model, BarItemModel itemModel) {
        // When not logged in, login(true) is requested and the click ends; the link is not kept,
        // so navigation waits for a later tap.
        if (!MemberServiceHolder.getInstance().isLogin()) {
            MemberServiceHolder.getInstance().login(true);
            return;
        }
        if (!(itemModel instanceof ButtonItemModel)) {
            return;
        }
        ButtonItemModel buttonItemModel = (ButtonItemModel)itemModel;
        // TextUtils.isEmpty covers both null and "", so Uri.parse never receives a missing link.
        if (!TextUtils.isEmpty(buttonItemModel.link)) {

            Navn.from().to(Uri.parse(buttonItemModel.link));

        }
    }
}
