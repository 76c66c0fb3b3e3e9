/*
 * Replaces the title bar's popup with a MoreActionListFragment that lists the inherited mList
 * entries. The fragment is shown on the top activity that ApmFacade reports, not on this view's
 * context. An IllegalStateException raised after the activity saved its state is ignored. Any
 * other IllegalStateException is rethrown in debug builds and logged otherwise.
 */
package com.alibaba.wireless.widget.layout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.morebar.MoreActionListFragment;
import com.taobao.application.common.ApmFacade;

import logging.AppLog;
import logging.GlobalFlags;

public class AlibabaSellerTitleBarView extends AlibabaTitleBarView {
    private static transient ISurgeon $surgeonFlag;

    public AlibabaSellerTitleBarView(Context context) {
        super(context);
    }

    public AlibabaSellerTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showPopupWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        showMoreList();
    }

    /**
     * This returns early when no live top activity exists, so a menu tap during teardown does
     * nothing.
     */
    private void showMoreList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Activity activity = ApmFacade.getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        MoreActionListFragment menu = new MoreActionListFragment();
        Bundle args = new Bundle();
        // The fragment reads the menu entries from its arguments under the key "list".
        args.putParcelableArrayList("list", mList);
        menu.setArguments(args);
        try {
            menu.show(activity.getFragmentManager(), "Page_Title");
        } catch (IllegalStateException e) {
            // A show after onSaveInstanceState is dropped quietly; the menu does not appear.
            if (e.getMessage() != null && e.getMessage().contains("after onSaveInstanceState")) {
                return;
            }
            // Debug builds crash so that other state errors are noticed; release builds only log
            // them.
            if (GlobalFlags.isDebuggable()) {
                throw e;
            } else {
                AppLog.errorThrowable("AlibabaSellerTitleBarView", "Failed to show MoreActionListFragment: " + e.getMessage(), e);
            }
        }
    }
}
