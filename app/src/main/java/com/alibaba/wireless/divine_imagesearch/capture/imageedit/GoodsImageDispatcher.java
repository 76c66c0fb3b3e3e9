/*
 * Opens the native image-search result screen for a captured image, posts a FinishEvent on the
 * default EventBus and then closes the calling activity, except in one case. The upload path and
 * both base64 paths all end in the same launch call. onBase64Transfer just delegates to
 * onBase64TransferDirect with isShowRes false, so that path always finishes the activity. Each
 * method first hands off to the static hook when the hook supports the method's key, and then
 * returns without running its own body.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.result.ImageSearchResultActivity;
import com.alibaba.wireless.divine_imagesearch.result.event.FinishEvent;

import de.greenrobot.event.EventBus;

public class GoodsImageDispatcher implements ImageSearchDispatcher {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onImageUploaded(Activity activity, SearchParamModel arguments, long beginTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, arguments, new Long(beginTime)});
            return;
        }
        // Every path in this class passes the same false flag and forwards the caller's beginTime
        // unchanged.
        ImageSearchResultActivity.launch(activity, arguments, false, beginTime);
        EventBus.getDefault().post(new FinishEvent());
        activity.finish();
    }

    @Override
    public void onBase64Transfer(Activity activity, SearchParamModel arguments, long beginTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, arguments, new Long(beginTime)});
            return;
        }
        onBase64TransferDirect(activity, arguments, beginTime, false);
    }

    @Override
    public void onBase64TransferDirect(Activity activity, SearchParamModel arguments, long beginTime, boolean isShowRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity, arguments, new Long(beginTime), new Boolean(isShowRes)});
            return;
        }
        ImageSearchResultActivity.launch(activity, arguments, false, beginTime);
        EventBus.getDefault().post(new FinishEvent());
        // With isShowRes true the calling activity stays alive beneath the result screen; only
        // false finishes it.
        if (!isShowRes) {
            activity.finish();
        }
    }

}
