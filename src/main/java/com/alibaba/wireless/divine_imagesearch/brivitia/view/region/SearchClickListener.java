/*
 * Picks a static click handler by kind and casts target to suit it. Kind 0 cancels through a
 * PopupSearchInputFragment, 1 closes a YellowBar, 2 handles a CartSearchResultActivity search box
 * click, and any other kind goes to an ImagePagerDialog.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region;

import android.view.View;

import com.alibaba.wireless.im.ui.widget.YellowBar;
import com.alibaba.wireless.orderlist.page.activity.CartSearchResultActivity;
import com.alibaba.wireless.workbench.myali.ImagePagerDialog;

/**
 * 点击方式分发
 */
public final class SearchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SearchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 through 2 each return after their call, and default takes every other value, so
        // an unexpected kind still reaches ImagePagerDialog and fails the cast unless target is
        // one.
        switch (kind) {
            case 0:
                PopupSearchInputFragment.onCancelClick((PopupSearchInputFragment) target, view);
                return;
            case 1:
                YellowBar.onCloseClick((YellowBar) target, view);
                return;
            case 2:
                CartSearchResultActivity.onSearchBoxClick((CartSearchResultActivity) target, view);
                return;
            default:
                ImagePagerDialog.onDialogClick((ImagePagerDialog) target, view);
        }
    }
}
