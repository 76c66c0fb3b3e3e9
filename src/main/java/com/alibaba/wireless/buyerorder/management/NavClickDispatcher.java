/*
 * Routes a view click to one of four handlers chosen by the submethod fixed at construction,
 * passing each handler the bound receiver and the clicked view.
 */
package com.alibaba.wireless.buyerorder.management;

import android.view.View;

import com.alibaba.wireless.detail_ng.components.navbar.icon.BaseNavIcon;
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker;

public final class NavClickDispatcher implements View.OnClickListener {

    /** Dispatch discriminator. */
    public final int submethod;

    /** Bound receiver instance. */
    public final Object invokeObject;

    public NavClickDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        // Cases 0 to 2 pick one handler each, and any other value, negatives included, goes to
        // PrivateDomainGoodsPicker.onPickerClick; a receiver of the wrong type fails with a
        // ClassCastException.
        switch (submethod) {
            case 0 -> OrderManagementPopupWindow.onViewClick((OrderManagementPopupWindow) invokeObject, view);
            case 1 -> BaseNavIcon.handleClick((BaseNavIcon) invokeObject, view);
            case 2 -> SearchTitleView.onMiniSearchCloseClick((SearchTitleView) invokeObject, view);
            default -> PrivateDomainGoodsPicker.onPickerClick((PrivateDomainGoodsPicker) invokeObject, view);
        }
    }
}
