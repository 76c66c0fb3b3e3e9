package com.alibaba.wireless.buyerorder.management;

import android.view.View;

import com.alibaba.wireless.cyber.v2.preview.CyberDevInfoActivity;
import com.alibaba.wireless.im.ui.contact.ContactActivity;
import com.alibaba.wireless.newsearch.result.replacecard.view.RecommendCardLineView;
import com.alibaba.wireless.privatedomain.publish.components.PrivateDomainGoodsPicker;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

/**
 * Shares receiver types with ListClickDispatcher but calls different methods. For example,
 * submethod 0 here calls handleClick, while there it calls handleItemClick.
 */
public final class ContactClickDispatcher implements View.OnClickListener {

    /** Dispatch key. */
    public final int submethod;

    /** Bound receiver instance. */
    public final Object invokeObject;

    public ContactClickDispatcher(int submethod, Object invokeObject) {
        this.submethod = submethod;
        this.invokeObject = invokeObject;
    }

    @Override
    public final void onClick(View view) {
        // Case 4 goes to the same handler as NavClickDispatcher's default branch. Any value of 5
        // or more reaches onVoiceToggleClick.
        switch (submethod) {
            case 0 -> ClickActionHandler.handleClick((ClickActionHandler) invokeObject, view);
            case 1 -> CyberDevInfoActivity.showPresetTemplate((CyberDevInfoActivity) invokeObject, view);
            case 2 -> ContactActivity.openSearchContact((ContactActivity) invokeObject, view);
            case 3 -> RecommendCardLineView.handleTitleClick((RecommendCardLineView) invokeObject, view);
            case 4 -> PrivateDomainGoodsPicker.onPickerClick((PrivateDomainGoodsPicker) invokeObject, view);
            default -> MelviTroBottomBarViewV2.onVoiceToggleClick((MelviTroBottomBarViewV2) invokeObject, view);
        }
    }
}
