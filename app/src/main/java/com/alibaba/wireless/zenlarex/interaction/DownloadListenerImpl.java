/*
 * Passes web-view download requests to the system DownloadManager. Each download is queued with a
 * completion notification and listed in the Downloads UI, and the hosting Activity, if there is
 * one, is then finished.
 */
package com.alibaba.wireless.zenlarex.interaction;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.wireless.util.ToastUtil;
import com.uc.webview.export.DownloadListener;

public class DownloadListenerImpl implements DownloadListener {
    private final Context mContext;

    public DownloadListenerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        try {
            ToastUtil.showToast("正在下载文件");
            DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

            // Only the URL is used; the user agent, content disposition, MIME type and content
            // length are ignored.
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            manager.enqueue(request);

            // This runs only after enqueue succeeds. When the context is not an Activity, nothing
            // is closed.
            if(mContext instanceof  Activity){
                ((Activity)mContext).finish();
            }

        } catch (IllegalArgumentException e) {
            // DownloadManager.Request rejects URIs whose scheme is not http or https. In that case
            // a toast is shown and the Activity stays open.
            ToastUtil.showToast("您的手机不支持");
        } catch (NullPointerException ne) {
            // A NullPointerException, for example from a null system service, is only logged and
            // shows nothing to the user.
            Log.e("WVDownloadListener", "download error:" + ne.getMessage());
        }
    }
}
