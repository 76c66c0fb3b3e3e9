/*
 * Handles a navigation action for a semi-float URI by choosing a delay and a mode, then calling
 * openUri. QR code actions run openUri 500 ms later through the handler from Handler_; other
 * actions run it through MainThread2.runOnMainThread. The isPage query parameter chooses between a
 * full semi-float page and a bottom sheet over the top activity.
 */
package com.alibaba.wireless.semifloat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.actwindow.dispatch.NavActionDispatch;
import com.alibaba.wireless.bottomsheet.core.BottomSheet;
import com.alibaba.wireless.util.Handler_;
import app.util3.MainThread2;

public final class SemiFloatNavDispatch implements NavActionDispatch {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void dispatch(final Context context, final Uri uri, final Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
            return;
        }



        // A missing QRCodeAction extra counts as false and a missing isPage parameter as true, so
        // a plain URI opens as a page without delay.
        boolean qrAction = intent.getBooleanExtra("QRCodeAction", false);
        // Per Uri.getBooleanQueryParameter, isPage=false or isPage=0 selects the bottom sheet; any
        // other value selects the page.
        final boolean isPage = uri.getBooleanQueryParameter("isPage", true);
        if (qrAction) {
            // QR code launches open after a short delay
            Handler_.getHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    openUri(SemiFloatNavDispatch.this,uri,isPage);

                }
            }, 500);
        } else {
            MainThread2.runOnMainThread(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    openUri(SemiFloatNavDispatch.this,uri,isPage);
                }
            });
        }

    }

    public static void openUri(SemiFloatNavDispatch dispatch, Uri uri, boolean isPage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{dispatch, uri, isPage});
            return;
        }
        // In page mode, a null top activity leaves SemiFloatBuilder.start with no context, so
        // nothing opens; a finishing top activity makes it fall back to the application.
        Activity topActivity = YachtApmHelper.getTopActivity2();
        if(isPage){
            new SemiFloatBuilder().setNavUrl(uri.toString()).start(topActivity);
        }else if(topActivity != null && !topActivity.isFinishing()){
            new BottomSheet.Builder(topActivity, uri.toString()).build().show();
        }
    }

}
