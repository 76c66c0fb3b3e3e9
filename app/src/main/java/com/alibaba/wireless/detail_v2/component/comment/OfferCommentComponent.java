/*
 * Shows an offer's comment summary, picking the no-comment layout when the bound OfferCommentVM
 * reports no comment and the regular layout otherwise, including before any data is bound. A
 * ClickEvent handled on the main thread opens the comment detail link through Nav and logs a
 * "rate" button click carrying the offer id.
 */
package com.alibaba.wireless.detail_v2.component.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class OfferCommentComponent extends BaseMVVMComponent<OfferCommentVM> {

    public OfferCommentComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        if (mData != null && !mData.isHasComment()) {
            return R.layout.qx_no_comment_component_layout;
        }
        return R.layout.qx_comment_component_layout;
    }

    @Override
    public Class<OfferCommentVM> getTransferClass() {
        return OfferCommentVM.class;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        onCommentClick();
        if (mData == null) {
            return;
        }

        HashMap<String, String> args = new HashMap<>();
        // The base data is non-null here because OfferCommentConverter throws without it.
        args.put("offerId", String.valueOf(mData.getBaseDataModel().getOfferId()));
        UTLog.pageButtonClickExt("rate", args);
    }

    public void onCommentClick() {
        // Navigation is skipped when nothing is bound or the link is null or empty.
        if (mData == null || TextUtils.isEmpty(mData.getDetailLink())) {
            return;
        }
        Nav.from(null).to(Uri.parse(mData.getDetailLink()));
    }
}
