/*
 * Routes each click, chosen by kind, to a static handler and casts target to the type that handler
 * needs. Kind 0 uses a RegionBarSearchView, 1 a CartSearchResultActivity, 2 a String passed to
 * DataBoardView.openPopUrl, and any other kind an ImagePagerDialog.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region;

import android.view.View;

import com.alibaba.wireless.orderlist.page.activity.CartSearchResultActivity;
import com.alibaba.wireless.roc.debug.DataBoardView;
import com.alibaba.wireless.workbench.myali.ImagePagerDialog;

/**
 * 点击方式分发
 */
public final class RegionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RegionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind and target must match: kind 1 with a RegionBarSearchView target throws
        // ClassCastException on click, and kinds such as 3 or -1 both go to the default branch.
        switch (kind) {
            case 0:
                RegionBarSearchView.onRootClicked((RegionBarSearchView) target, view);
                return;
            case 1:
                CartSearchResultActivity.onClearClick((CartSearchResultActivity) target, view);

                return;
            case 2:
                DataBoardView.openPopUrl(view, (String) target);

                return;
            default:
                ImagePagerDialog.onDialogActionClick((ImagePagerDialog) target, view);
        }
    }
}
