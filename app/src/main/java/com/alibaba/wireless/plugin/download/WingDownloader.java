/*
 * Downloads one DownloadItem's URL through a degradable network channel and reports start,
 * progress and status changes to a DownloadTaskListener. It writes the body to the item's target
 * file only when the response code is 200 and the body's checksum matches the header value or the
 * header is absent. download blocks the calling thread on the future of the async request, and
 * cancel acts on that same future. The listener can also stop the task by refusing a status
 * change, which reaches the caller as an InterruptedException from download.
 */
package com.alibaba.wireless.plugin.download;

import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.android.wing.download.DownloadItem;
import com.alibaba.android.wing.download.DownloadStatus;
import com.alibaba.android.wing.download.DownloadTaskListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.util.security.MD5;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class WingDownloader {
    /**
     * Response header holding the expected checksum; it is compared with MD5.getMD5ByBase64 of the
     * downloaded bytes.
     */
    private static final String HEAD_KEY_MD5 = "x-oss-meta-md5";
    private final DownloadTaskListener listener;
    private DownloadItem item;
    private Future<Response> future;
    private DownloadStatus currentStatus = DownloadStatus.WAITING;

    public WingDownloader(DownloadTaskListener listener, DownloadItem item) {
        this.listener = listener;
        this.item = item;
    }

    /**
     * Returns true only after the file is written and the listener has accepted SUCCESS. Every
     * other outcome after start reports FAIL and returns false. The exception is a refused status
     * change, which throws InterruptedException instead, even when the FAIL report inside a catch
     * block is refused.
     */
    public boolean download() throws InterruptedException {
        try {
            this.listener.onItemStart(this.item);
            Network network = new DegradableNetwork(AppUtil.getApplication());
            Request request = new RequestImpl(new URL(item.url));
            triggerItemChangeStatus(DownloadStatus.DOWNLOADING);
            future = network.asyncSend(request, null, null, new NetworkCallBack.ProgressListener() {
                @Override
                public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object o) {
                    listener.onItemProgress(item, progressEvent.getTotal(), progressEvent.getIndex());
                }
            });
            // Blocks until the request completes; a failed request arrives here as
            // ExecutionException and is reported as FAIL.
            Response response = future.get();
            if (response.getStatusCode() == 200) {
                // Only the first value of the header is used. A non-200 code or a mismatched
                // checksum falls through to FAIL below without writing anything.
                List<String> md5Values = (List) response.getConnHeadFields().get(HEAD_KEY_MD5);
                String headMD5 = null;
                if (md5Values != null && !md5Values.isEmpty()) {
                    headMD5 = md5Values.get(0);
                }

                byte[] data = response.getBytedata();
                String md5Str = MD5.getMD5ByBase64(data);
                // a missing checksum header is accepted
                if (TextUtils.isEmpty(headMD5) || TextUtils.equals(headMD5, md5Str)) {
                    FileUtil.writeToFile(item.targetFile, data);
                    triggerItemChangeStatus(DownloadStatus.SUCCESS);
                    return true;
                }
            }

            triggerItemChangeStatus(DownloadStatus.FAIL);
        } catch (ExecutionException e) {
            Log.e(WingDownloader.class, "Download task fail!", e);
            triggerItemChangeStatus(DownloadStatus.FAIL);
        } catch (IOException e) {
            Log.e(WingDownloader.class, "Download task fail!", e);
            triggerItemChangeStatus(DownloadStatus.FAIL);
        }
        return false;
    }

    public void cancel() {
        // future is assigned only inside download, so this has something to cancel only once
        // download has sent the request.
        this.future.cancel(true);
    }

    /**
     * The new status is stored before the listener is asked, so getCurrentStatus shows it even
     * when the listener refuses and the exception is thrown.
     */
    private void triggerItemChangeStatus(DownloadStatus newStatus) throws InterruptedException {
        DownloadStatus preStatus = this.currentStatus;
        this.currentStatus = newStatus;
        if (!this.listener.onItemStatusChange(this.item, preStatus, newStatus)) {
            throw new InterruptedException("DownloadTask item has been cancelled!");
        }
    }

    public DownloadStatus getCurrentStatus() {
        return currentStatus;
    }
}
