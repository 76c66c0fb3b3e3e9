/*
 * Runnable that finishes an image share begun by ShareDispatcher.shareImagesAsync. It collects
 * image Uris for the context's channels, attaches them to the prepared intent and starts it
 * through the weakly held activity. It dismisses the loading dialog on each of its three exits.
 */
package app.share.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.share.micro.share.util.ShareImageCollector;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 全局统一分享一组图片的任务类。
 */
public final class ShareImageTask implements Runnable {

    /**
     * Raw WeakReference, so the activity is cast back when the intent is started. A null get()
     * means the activity was collected.
     */
    public final WeakReference          activityRef;
    public final ShareContext           shareContext;
    public final Intent                 intent;
    public final LoadingDialog loadingDialog;

    public ShareImageTask(WeakReference activityRef, LoadingDialog loadingDialog,
                          ShareContext shareContext, Intent intent) {
        this.activityRef = activityRef;
        this.loadingDialog = loadingDialog;
        this.shareContext = shareContext;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Checked first so no image collection runs for a collected activity; the dialog is still
        // dismissed.
        if (activityRef.get() == null) {
            loadingDialog.dismiss();
            return;
        }

        ShareImageCollector collector = new ShareImageCollector(shareContext.getChannels());
        ArrayList<Uri> imageUrisList = collector.collectImages();
        // An empty result aborts the share with a toast and starts nothing.
        if (imageUrisList.size() == 0) {
            ToastUtil.show(Toast.LENGTH_SHORT, "图片不存在", false);
            loadingDialog.dismiss();
            return;
        }
        // Example: one Uri under ACTION_SEND goes in as a single Uri. Three Uris, or one Uri under
        // any other action, go in as the whole list under the same key.
        if (imageUrisList.size() == 1 && intent.getAction().equals(Intent.ACTION_SEND)) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUrisList.get(0));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, imageUrisList);
        }
        IntentPackageAdapter.startActivity((Activity)activityRef.get(), intent);

        loadingDialog.dismiss();
    }
}
