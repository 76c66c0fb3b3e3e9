/*
 * Receives the search parameters and a timestamp once an image is ready; ImageAnalyseActivity
 * calls only onImageUploaded, after an upload returns a URL.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.app.Activity;

import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;

public interface ImageSearchDispatcher {

    public void onImageUploaded(Activity activity, SearchParamModel param, long time);

    public void onBase64Transfer(Activity activity, SearchParamModel param, long time);

    public void onBase64TransferDirect(Activity activity, SearchParamModel param, long time, boolean isYolocrop);
}
