/*
 * Saves share images and videos into a "1688" folder under DCIM and gives the listener a content
 * Uri for each one. downloadResource runs on AliThreadPool. Local paths are resolved and scanned
 * at once, and http URLs map to file names built from the URL's MD5. Files already on disk are
 * reused, and the rest are downloaded in parallel through the Downloader singleton. A
 * CountDownLatch with one count per download waits up to 30 seconds, then the listener gets a copy
 * of the collected Uris and a success flag. getFileUri looks the file up in MediaStore, inserts a
 * row if it is absent, and falls back to a FileProvider Uri on any error.
 */
package com.alibaba.wireless.privatedomain.distribute.util.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.security.MD5;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.adapter.ThreadImpl;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DistributeDownloader {
    /**
     * 保存分享图片和视频
     */
    public static final String SHARE_SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "1688";

    /**
     * Created eagerly when the class loads, so the constructor runs once.
     */
    private static DistributeDownloader instance = new DistributeDownloader();

    public static DistributeDownloader getInstance() {
        return instance;
    }

    private DistributeDownloader() {
        // The returned instance is not kept.
        ContainerResourceMgr.getInstance();
        // A default executor is installed only when none is set, so an executor configured
        // elsewhere is not replaced.
        if (Configuration.threadExecutor == null) {
            Configuration.threadExecutor = new ThreadImpl();
        }
    }

    /**
     * 下载资源 可能是本地视图,也可能是网络图片或视频 uri中也可能是http开头
     *
     * @param urls     资源uri
     * @param listener 下载监听
     */

    public void downloadResource(final List<String> urls, final DownloadListener listener) {
        // Empty input reports failure with an empty list synchronously on the caller's thread.
        // Every later path calls the listener from the worker thread instead.
        if (CollectionUtil.isEmpty(urls)) {
            if (listener != null) {
                listener.onDownloadFinish(false, new ArrayList<Uri>());
            }
            return;
        }
        // Everything below runs off the caller's thread, including the blocking wait on the latch.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {

                File shareSavePath = new File(SHARE_SAVE_PATH);
                if (!shareSavePath.exists()) {
                    // mkdir creates only the final "1688" level.
                    shareSavePath.mkdir();
                }
                final ArrayList<Uri> resourceUris = new ArrayList<Uri>();
                Map<String, String> mapURLAndPath = new HashMap<String, String>();
                for (String string : urls) {
                    // Only URLs already queued for download are skipped. A repeated local path or
                    // an already-saved URL adds its Uri again.
                    if (mapURLAndPath.containsKey(string)) {
                        continue;
                    }
                    // Any string starting with "http" is treated as remote.
                    if (string.startsWith("http") || string.startsWith("https")) {
                        // The same URL always hashes to the same name, which lets the existence
                        // check below reuse an earlier download. A URL containing ".mp4" anywhere,
                        // such as ".../a.mp4?x=1", gets the video name and the .mp4 extension.
                        String fileName = "/1688_image_share_" + MD5.getMD5(string.getBytes()) + ".jpg";
                        if (string.contains(".mp4") || string.contains(".mpeg4")) {
                            fileName = "/1688_video_share_" + MD5.getMD5(string.getBytes()) + ".mp4";
                        }
                        File resFile = new File(SHARE_SAVE_PATH + fileName);
                        if (resFile.exists()) {
                            Uri uri = getFileUri(string, resFile);
                            resourceUris.add(uri);
                            continue;
                        }
                        // The stored value is the file name with its leading slash. It is later
                        // used as the download item's name.
                        mapURLAndPath.put(string, fileName);
                    } else {
                        // Anything else is treated as a local file path. It is resolved
                        // immediately, and a media scan is requested with no MIME type and no
                        // callback.
                        File resFile = new File(string);
                        Uri uri = getFileUri(string, resFile);
                        resourceUris.add(uri);

                        MediaScannerConnection.scanFile(AppUtil.getApplication(),
                                new String[]{string},
                                null, null);
                    }
                }

                // With nothing to download, success is reported with the Uris collected so far.
                if (mapURLAndPath.size() == 0) {
                    if (listener != null) {
                        listener.onDownloadFinish(true, resourceUris);
                    }
                    return;
                }
                long startCB = System.currentTimeMillis();

                // One count per queued URL. Each request's onFinish counts down exactly once.
                final CountDownLatch countDownLatch = new CountDownLatch(mapURLAndPath.size());
                final AtomicBoolean allSucceeded = new AtomicBoolean(true);

                for (String key : mapURLAndPath.keySet()) {
                    String value = mapURLAndPath.get(key);
                    DownloadRequest request = new DownloadRequest();
                    request.downloadParam.bizId = "distribute";
                    request.downloadParam.callbackCondition = 0;
                    request.downloadParam.downloadStrategy = 100;
                    request.downloadParam.priority = 20;
                    request.downloadParam.useCache = true;
                    // Uses the same directory and the same name that the existence check builds on
                    // later calls.
                    request.downloadParam.fileStorePath = SHARE_SAVE_PATH;
                    Item item = new Item();
                    item.url = key;

                    item.name = value;

                    request.downloadList.add(item);

                    Downloader.getInstance().download(request, new com.taobao.downloader.request.DownloadListener() {
                        @Override
                        public void onDownloadFinish(String url, String filePath) {
                            // Runs on the downloader's callback thread, which is why the list add
                            // below is synchronized.
                            Uri uri = getFileUri(url, new File(filePath));
                            // Callbacks may arrive on downloader threads while others add here,
                            // so additions are synchronized on the list.
                            synchronized (resourceUris) {
                                resourceUris.add(uri);
                            }

                            // The MIME type comes from the URL: ".mp4" or ".mpeg4" anywhere gives
                            // video/mp4, a "3gp" ending gives video/3gp, and anything else gives
                            // image/jpeg.
                            String videoType = "image/jpeg";
                            if (url.contains(".mp4") || url.contains(".mpeg4")) {
                                videoType = "video/mp4";
                            } else if (url.endsWith("3gp")) {
                                videoType = "video/3gp";
                            }
                            MediaScannerConnection.scanFile(AppUtil.getApplication(), new String[]{filePath}, new String[]{videoType}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                @Override
                                public void onMediaScannerConnected() {

                                }

                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                }
                            });
                        }

                        @Override
                        public void onDownloadError(String url, int errorCode,
                                                    String msg) {
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                        }

                        @Override
                        public void onFinish(boolean isSuccess) {
                            // Any failed request clears the shared flag. The latch is counted down
                            // either way, so failures do not stretch the wait to the full timeout.
                            if (!isSuccess) {
                                allSucceeded.set(false);
                            }
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onDownloadStateChange(String url,
                                                          boolean isStart) {
                        }

                        @Override
                        public void onNetworkLimit(int type, Param param,
                                                   com.taobao.downloader.request.DownloadListener.NetworkLimitCallback callback) {
                        }
                    });

                }
                // Stays false if await is interrupted.
                boolean completed = false;
                try {
                    // Waits at most 30 seconds; after a timeout, interrupt or failed download the
                    // listener gets false with a copy of whatever URIs arrived so far.
                    completed = countDownLatch.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    ArrayList<Uri> result;
                    synchronized (resourceUris) {
                        result = new ArrayList<Uri>(resourceUris);
                    }
                    listener.onDownloadFinish(completed && allSucceeded.get(), result);
                }
                // The elapsed time covers the downloads and the wait, starting from when the first
                // request was queued.
                Log.i("DistributeDownloader", "parallel cost time: " + (System.currentTimeMillis() - startCB));
            }
        });

    }

    /**
     * Returns a content Uri for the file. The URL's path ending decides between the video and
     * image tables.
     */
    private static Uri getFileUri(String url, File file) {
        String filePath = file.getAbsolutePath();
        // A query string after the file name is left out of the video check.
        String urlPath = url.startsWith("http") && url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        boolean isVideo = urlPath.endsWith("mp4") || urlPath.endsWith("mpeg4") || urlPath.endsWith("3gp");
        Cursor cursor = null;
        Uri uri = null;

        try {
            // Looks up an existing MediaStore row whose DATA column equals the file's absolute
            // path.
            cursor = AppUtil.getApplication().getContentResolver().query(
                    isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=? ",
                    new String[]{filePath}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    : Uri.parse("content://media/external/images/media"),
                            "" + id);
                }
                cursor.close();
            }

            // 检测如果没有收入Android系统数据库，则执行入库操作
            if (uri == null) {
                ContentValues values = new ContentValues();
                // 根据媒体类型区分设置路径
                if (isVideo) {
                    values.put(MediaStore.Video.Media.DATA, filePath);
                } else {
                    values.put(MediaStore.Images.Media.DATA, filePath);
                }
                // MIME_TYPE is the shared MediaColumns key, so the Video constant also serves
                // image rows.
                if (urlPath.endsWith("mp4") || urlPath.endsWith("mpeg4")) {
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                } else if (urlPath.endsWith("3gp")) {
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
                } else {
                    values.put(MediaStore.Video.Media.MIME_TYPE, "image/jpeg");
                }

                // Videos go into the video table, everything else into the images table.
                uri = AppUtil
                        .getApplication()
                        .getContentResolver()
                        .insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Throwable t) {
            t.printStackTrace();

            // Any exception from the query or insert falls back to a FileProvider Uri. That needs
            // a provider declared with the authority packageName + ".fileProvider".
            uri = FileProvider.getUriForFile(AppUtil.getApplication(), AppBaseUtil.getApplication().getPackageName() + ".fileProvider", file);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * isSuccess is false on empty input, a timeout, an interrupt or any failed download. The uris
     * list may then be partial.
     */
    public interface DownloadListener {
        void onDownloadFinish(boolean isSuccess, ArrayList<Uri> uris);
    }

}
