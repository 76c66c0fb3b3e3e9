/*
 * Handles the dialog's continue-upload choice: it closes the dialog, saves the captured bitmap
 * under "searchCapture", and passes the saved path to the fragment's editor step.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;
import imagefile.ImageFileSaver;

public final class ContinueUploadListener implements SearchImageDailog.DialogClickListener {
    public final DarkImageTipRunnable runnable;

    @Override
    public final void onClick(SearchImageDailog dailog) {
        dailog.dismiss();
        DarkImageTipRunnable runnable = this.runnable;
        // If the saver returns an empty path, prepareForEdit shows a capture-failed toast and does
        // not open the editor.
        runnable.fragment.prepareForEdit(runnable.activity, ImageFileSaver.saveBitmap(runnable.activity, runnable.bitmap, "searchCapture"));
    }

    public ContinueUploadListener(DarkImageTipRunnable runnable) {
        this.runnable = runnable;
    }
}
