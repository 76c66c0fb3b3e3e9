/*
 * Shows a navigation target either as a full SemiFloat page or as a BottomSheet over the top
 * activity. dispatch picks the timing: with the QRCodeAction extra set, it posts startShow through
 * Handler_ with a 500 ms delay; otherwise it hands startShow to MainThread2.runOnMainThread.
 * startShow then picks the path from the URI's isPage query parameter.
 */
package com.alibaba.wireless.semifloat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.actwindow.dispatch.NavActionDispatch;
import app.util3.MainThread2;
import com.alibaba.wireless.bottomsheet.core.BottomSheet;
import com.alibaba.wireless.util.Handler_;

public class NavSemiFloatDispatch_V1 implements NavActionDispatch {
    @Override
    public void dispatch(Context context, Uri uri, Intent intent) {
        final Uri targetUri = uri;
        boolean showNow = intent.getBooleanExtra("QRCodeAction", false);
        // When the parameter is absent this defaults to true, so the page path is taken;
        // getBooleanQueryParameter reads "false" and "0" as false.
        final boolean isPage = targetUri.getBooleanQueryParameter("isPage", true);
        if (showNow) {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                     startShow(targetUri, isPage);

                }
            }, 500);
        } else {
            MainThread2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                     startShow(targetUri, isPage);

                }
            });
        }
    }

    private void startShow(Uri uri, boolean isPage) {
        // This may be null. The page path tolerates that because SemiFloat.startShow returns on a
        // null context, while the sheet path checks for null and isFinishing itself.
        Activity activity = YachtApmHelper.getTopActivity2();
        if (isPage) {
            new SemiFloat()
                    .setNavUrl(uri.toString())
                    .startShow(activity);
        } else {
            if (activity != null && !activity.isFinishing()) {
                BottomSheet sheet = new BottomSheet.Builder(activity, uri.toString())
                        .build();
                sheet.show();
            }
        }
    }
}
