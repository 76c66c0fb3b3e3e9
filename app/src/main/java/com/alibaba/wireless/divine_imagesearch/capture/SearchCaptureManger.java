/*
 * Builds the VIEW intent that opens ImageAnalyseActivity on an image. showSearchPage starts it
 * through IntentPackageAdapter, and genIntent returns it to the caller. Both wrap their values in
 * one Bundle under "imageEditor.KEY_BUNDLE_PARAM", which is the key SearchModel.getParameterModel
 * reads back.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ImageAnalyseActivity;

public class SearchCaptureManger {
    private static transient ISurgeon $surgeonFlag;

    public static void showSearchPage(Context context, String imgURI, int orientation, Bundle bundle) {
        // A surgeon dispatch for id "1" replaces the whole method. Otherwise a null context makes
        // the call do nothing.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{context, imgURI, Integer.valueOf(orientation), bundle});
        } else if (context == null) {
        } else {
            Bundle params = new Bundle();
            params.putBoolean("needYolocrop", true);
            params.putBoolean("yoloRegionSelected", true);
            Intent intent = new Intent("android.intent.action.VIEW");
            // The defaults go in first, so the caller's bundle can override needYolocrop and
            // yoloRegionSelected. Orientation and URI are written after the merge, so they always
            // win over caller keys of the same name.
            if (bundle != null && bundle.size() > 0) {
                params.putAll(bundle);
            }
            params.putInt("capture.KEY_IMAGE_SOURCE_ORIENTATION", orientation);
            params.putString("capture.KEY_IMAGE_URI", imgURI);
            intent.putExtra("imageEditor.KEY_BUNDLE_PARAM", params);
            intent.setClass(context, ImageAnalyseActivity.class);
            IntentPackageAdapter.startActivity(context, intent);
        }
    }

    /**
     * Builds the same bundle in the same key order as showSearchPage. The intent is returned for
     * the caller to start, and context is only used to set the target class.
     */
    public static Intent genIntent(Context context, String imgURI, int orientation, Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Intent) iSurgeon.surgeon$dispatch("2", new Object[]{context, imgURI, Integer.valueOf(orientation), bundle});
        }
        Bundle params = new Bundle();
        params.putBoolean("needYolocrop", true);
        params.putBoolean("yoloRegionSelected", true);
        params.putAll(bundle);
        params.putInt("capture.KEY_IMAGE_SOURCE_ORIENTATION", orientation);
        params.putString("capture.KEY_IMAGE_URI", imgURI);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("imageEditor.KEY_BUNDLE_PARAM", params);
        intent.setClass(context, ImageAnalyseActivity.class);
        return intent;
    }
}
