/*
 * Shows a cell for a navigation action. dispatch chooses the timing and thread. showCell then
 * resolves an activity and offers the action to the registered component handlers. If no handler
 * takes it, showCell starts a TelmeLia built from the URI string. A QR code action waits 800 ms on
 * Handler_ and passes a null context, so the top activity is used.
 */
package com.alibaba.wireless.telmelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.actwindow.dispatch.NavActionDispatch;
import app.util3.MainThread2;
import com.alibaba.wireless.telmelia.comp.PushCell;
import com.alibaba.wireless.telmelia.core.ComponentHandler;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class NavTelmeLiaDispatch_V1 implements NavActionDispatch {
    /**
     * Filled only in the constructor, with a single PushCell handler; list order is the order
     * handlers are consulted.
     */
    private final List<ComponentHandler> mComponentHandlers = new ArrayList<>();

    public NavTelmeLiaDispatch_V1() {
        mComponentHandlers.add(new PushCell.MHandler());
    }

    @Override
    public void dispatch(final Context context, final Uri uri, final Intent intent) {
        if (intent.getBooleanExtra("QRCodeAction", false)) {
            final long TIME_DELAY_FOR_QRCODE_ACTION = 800L; // 二维码跳转时延迟展示
            Handler_.getInstance().postDelayed(() -> showCell(null, uri, intent), TIME_DELAY_FOR_QRCODE_ACTION);
        } else {
            // Otherwise the cell is shown on the main thread with the caller's context.
            MainThread2.runOnMainThread(() -> showCell(context, uri, intent));
        }
    }

    private void showCell(Context context, Uri uri, Intent intent) {
        Activity activity = YachtApmHelper.getTopActivity2();
        // A caller-supplied Activity overrides the top activity. With neither available, the
        // action is dropped silently.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }
        // Handlers are asked in registration order; the first to return true stops dispatch and no
        // TelmeLia is created.
        for (ComponentHandler handler : mComponentHandlers) {
            if (handler.onReceive(activity, uri, intent)) {
                return;
            }
        }
        TelmeLia.create(activity, uri.toString()).start();
    }
}
