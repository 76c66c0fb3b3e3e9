/*
 * Sends an uploaded search image to a web page. Once the image has an http URL, onImageUploaded
 * puts that URL into a fixed H5 address, navigates there and closes the calling activity. Each
 * method first checks the static hook field, and if the hook supports that method's key, the call
 * and its arguments go to the hook instead of the local body. The two base64 callbacks do nothing
 * apart from that hook check.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.nav.Nav;

public class FactoryImageDispatcher implements ImageSearchDispatcher {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The single %s receives arguments.httpUrl exactly as given, through String.format in
     * onImageUploaded.
     */
    public static final String H5_FIND_FACTORY_URL = "https://search.1688.com/company/wap/factory_image.htm?_wvUseWKWebView=true&__existtitle__=1&imageAddress=%s";

    @Override
    public void onImageUploaded(Activity activity, SearchParamModel arguments, long beginTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, arguments, new Long(beginTime)});
            return;
        }
        String h5Url = String.format(H5_FIND_FACTORY_URL, arguments.httpUrl);
        Nav.from(activity)
           .to(Uri.parse(h5Url));
        // Finishing after the navigation removes the capture activity, so going back from the web
        // page does not return to it.
        activity.finish();
    }

    @Override
    public void onBase64Transfer(Activity activity, SearchParamModel arguments, long beginTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, arguments, new Long(beginTime)});
        }
    }

    @Override
    public void onBase64TransferDirect(Activity activity, SearchParamModel arguments, long beginTime, boolean isShowRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity, arguments, new Long(beginTime), new Boolean(isShowRes)});
        }
    }
}
