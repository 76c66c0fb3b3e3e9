/*
 * Fetches one file by trying a list of mirror entries in order from a start index until one
 * succeeds; each entry holds a file name at position 0 and a URL at position 1. A file already
 * present at dir plus that name counts as done with no request made. A body is written only for a
 * 2xx response whose base64 MD5 matches the x-oss-meta-md5 header, or when that header is missing
 * or empty. Every failed URL is logged and reported to monitoring, but the listener hears error
 * only for the last entry; getIndex and getFile then tell the caller which entry was used.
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

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.PluginUpdateListener;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;
import com.alibaba.wireless.util.security.MD5;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class Downloader<T> {
    public static String TAG = "Plugin.Downloader";
    private static final String HEAD_KEY_MD5 = "x-oss-meta-md5";
    private List<String[]> urls;
    private int index = 0;
    private PluginUpdateListener<T> listener;
    private File file;
    private Object context;
    private T attach;
    private String dir;

    public Downloader(List<String[]> urls, int startIndex, String dir) {
        this.urls = urls;
        this.index = startIndex;
        this.dir = dir;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public boolean download() {
        if (listener != null) {
            listener.downloadBegin(context, attach);
        }
        int currentUrlIndex = index;
        int size = urls.size();

        // currentUrlIndex follows index; the body reads urls.get(index), and both advance together
        // after each failed attempt.
        while (currentUrlIndex < size) {
            try {
                String[] orig = urls.get(index);
                String url = orig[1];
                // The target file is set before the exists check, so getFile still returns it when
                // an earlier download is reused.
                file = new File(dir + orig[0]);
                if (file != null && file.exists()) {
                    return true;
                }
                Network network = new DegradableNetwork(AppUtil.getApplication());
                Request request = new RequestImpl(new URL(url));

                NetworkCallBack.ProgressListener pl = new NetworkCallBack.ProgressListener() {
                    private int downloadedSize = 0;

                    @Override
                    public void onDataReceived(NetworkEvent.ProgressEvent paramProgressEvent, Object paramObject) {
                        downloadedSize += paramProgressEvent.getSize();
                        if (listener != null) {
                            // Percent is computed in int arithmetic from the running total, e.g.
                            // 512 of 2048 bytes gives 25.
                            listener.downloading(paramObject, attach, (downloadedSize * 100 / paramProgressEvent.getTotal()));
                        }
                    }
                };

                Future<Response> responseFuture = network.asyncSend(request, null, null, pl);

                // Blocks the calling thread until the whole response body has arrived.
                Response response = responseFuture.get();
                if (response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
                    // Only the final mirror's failure reaches the listener, so an earlier failure
                    // that a later URL recovers from stays silent.
                    if (isLastUrl() && listener != null) {
                        listener.error(context, attach, new Exception("Response isn't in 200~300 of url: " + url));
                    }
                    AppMonitor.Alarm.commitFail("Plugin_Download", "download", "download", "Response isn't in 200~300 of url: " + url);
                    Log.e(TAG, "Response isn't in 200~300 of url: " + url);
                } else {
                    boolean matched = false;
                    Map<String, List<String>> headers = response.getConnHeadFields();
                    List<String> replyMd5 = headers.get(HEAD_KEY_MD5);
                    String md5 = null;
                    if (replyMd5 != null && !replyMd5.isEmpty()) {
                        md5 = replyMd5.get(0);
                    }
                    byte[] bytedata = response.getBytedata();
                    String fileMd5 = MD5.getMD5ByBase64(bytedata);

                    // A missing or empty MD5 header skips the check, and the body is accepted as
                    // is.
                    if (TextUtils.isEmpty(md5) || TextUtils.equals(md5, fileMd5)) {
                        matched = true;
                    }

                    if (matched) {
                        IOUtils.writeToFile(file, bytedata);
                        return true;
                    } else {
                        if (isLastUrl() && listener != null) {
                            listener.error(context, attach, new Exception("MD5 is not match!"));
                        }
                        AppMonitor.Alarm.commitFail("Plugin_Download", "download", "download", "MD5 is not match of file: " + url);
                        Log.e(TAG, "MD5 is not match of file: " + url);
                    }
                }
            } catch (Exception e) {
                if (isLastUrl() && listener != null) {
                    listener.error(context, attach, e);
                }
                AppMonitor.Alarm.commitFail("Plugin_Download", "download", "download", "Exception:" + e.getMessage());
                Log.e(TAG, e.getMessage(), e);
            }
            ++index;
            currentUrlIndex = index;
        }
        // Reached only after every entry from the start index has failed, leaving index equal to
        // urls.size().
        return false;
    }

    /**
     * True when index is the final entry, e.g. index 2 of a three-entry list.
     */
    private boolean isLastUrl() {
        return index + 1 >= urls.size();
    }

    public File getFile() {
        return file;
    }

    public int getIndex() {
        return index;
    }

    @SuppressWarnings("rawtypes")
    public void setListener(PluginUpdateListener listener) {
        this.listener = listener;
    }

    public T getAttach() {
        return attach;
    }

    public void setAttach(T attach) {
        this.attach = attach;
    }
}
