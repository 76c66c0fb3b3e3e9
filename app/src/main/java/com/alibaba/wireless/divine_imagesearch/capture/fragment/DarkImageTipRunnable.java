/*
 * When run, shows a dialog that warns the photo is too dark and offers a retake or continue-upload
 * choice. The continue listener keeps this runnable and reads its fragment, activity and bitmap
 * only when the user clicks.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.wireless.ut.UTLog;

import com.alibaba.wireless.divine_imagesearch.capture.util.SearchDailogUtil;

/**
 * 暗图的提示
 */
public final class DarkImageTipRunnable implements Runnable {
    public final SearchCaptureFragment fragment;
    public final Activity activity;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        // The popup is logged as a page button event before the dialog is built.
        UTLog.pageButtonClick("search_pic_takephoto_popup");
        SearchDailogUtil.createDailog(activity, "您当前拍照环境太暗, 建议您在光线明亮的时候拍照哦~",
                "重新拍照", new DarkImageRetryListener(),
                "继续上传", new ContinueUploadListener(this))
                .show();
    }

    public DarkImageTipRunnable(SearchCaptureFragment searchCaptureFragment, Bitmap bitmap, Activity activity) {
        this.fragment = searchCaptureFragment;
        this.activity = activity;
        this.bitmap = bitmap;
    }

}
