/*
 * Saves shared images and videos into a DCIM subfolder and turns each one into a content Uri for
 * sharing. downloadResource works on a pool thread. Local paths and already-saved files are mapped
 * at once, each remaining remote URL goes to the shared Downloader as a one-item request, and a
 * latch waits for their callbacks. The Uri list is filled both by that loop and by download
 * callbacks, so it is guarded by a lock and copied before the listener gets it. getFileUri looks
 * the file up in MediaStore, inserts a row when none exists, and falls back to FileProvider on any
 * error.
 */
package com.alibaba.wireless.share.screenshare;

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
     * Created eagerly at class load, so the constructor's executor setup runs once before any
     * caller can reach getInstance.
     */
    private static DistributeDownloader instance = new DistributeDownloader();
    /**
     * Evaluated once at class load as DCIM's absolute path plus "/1688". Every saved file and the
     * downloader's store path point into it.
     */
    public static final String SHARE_SAVE_PATH = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator+ "1688";
    private DistributeDownloader() {
        ContainerResourceMgr.getInstance();
        // The executor is set only when none is present, so one installed elsewhere first is kept.
        if (Configuration.threadExecutor == null) {
            Configuration.threadExecutor = new ThreadImpl();
        }
    }

    public static DistributeDownloader getInstance() {
        return instance;
    }

    /**
     * Empty or null input calls the listener at once with false and an empty list. Otherwise the
     * listener is called from a pool thread; it gets false when some downloads fail or time out,
     * and the list then holds fewer Uris than inputs.
     */
    public void downloadResource(final List<String> localImgList, final DownloadListener downloadListener) {
        if (CollectionUtil.isEmpty(localImgList)) {
            if (null != downloadListener) {
                downloadListener.onDownloadFinish(false, new ArrayList<Uri>());
            }
            return;
        }

        // File checks, MediaStore queries and the blocking await all run here, off the calling
        // thread.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The folder is made before the exists checks and downloads below, which all point
                // into it.
                File saveDir = new File(SHARE_SAVE_PATH);
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }

                final ArrayList<Uri> resourceUris = new ArrayList<>();
                // Maps each remote URL still to fetch to its file name. A URL that is already in
                // the map is skipped, so it is requested only once.
                Map<String, String> urlLists = new HashMap<>();
                for (String url : localImgList) {
                    if (urlLists.containsKey(url)) {
                        continue;
                    }

                    // Anything not starting with http is treated as a local path. Its Uri is built
                    // now and the media scanner is asked to index it, without waiting for the
                    // scan.
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        Uri fileUri = getFileUri(url, new File(url));
                        resourceUris.add(fileUri);
                        MediaScannerConnection.scanFile(AppUtil.getApplication(), new String[]{url},
                                null, null);
                        continue;
                    }
                    // The name comes from the MD5 of the URL bytes, so the same URL always maps to
                    // the same file. A URL containing ".mp4" becomes
                    // "/1688_video_share_<md5>.mp4"; anything else becomes
                    // "/1688_image_share_<md5>.jpg".
                    String fileName = "/1688_image_share_" + MD5.getMD5(url.getBytes()) + ".jpg";
                    if (url.contains(".mp4") || url.contains(".mpeg4")) {
                        fileName = "/1688_video_share_" + MD5.getMD5(url.getBytes()) + ".mp4";
                    }
                    File file = new File(SHARE_SAVE_PATH + fileName);

                    // A file saved by an earlier call for the same URL is reused instead of being
                    // downloaded again.
                    if (file.exists()) {
                        resourceUris.add(getFileUri(url, file));
                        continue;
                    }

                    urlLists.put(url, fileName);
                }

                // With nothing left to fetch, the listener gets true and the Uris collected so
                // far, on this pool thread.
                if (urlLists.size() == 0) {
                    if (null != downloadListener) {
                        downloadListener.onDownloadFinish(true, resourceUris);
                    }
                } else {
                    long start = System.currentTimeMillis();
                    // One count per queued URL. Each request holds one item and its onFinish
                    // counts down once, so three new URLs need three onFinish calls before await
                    // returns early.
                    final CountDownLatch latch = new CountDownLatch(urlLists.size());
                    // Shared by all callbacks. Any onFinish that reports not all finished turns
                    // the overall result false.
                    final AtomicBoolean allSucceeded = new AtomicBoolean(true);
                    for (String inUrl : urlLists.keySet()) {
                        String fileName = urlLists.get(inUrl);
                        DownloadRequest request = new DownloadRequest();
                        request.downloadParam.bizId = "distribute";
                        request.downloadParam.callbackCondition = 0;
                        request.downloadParam.downloadStrategy = 100;
                        request.downloadParam.priority = 20;
                        request.downloadParam.useCache = true;
                        // The store path and item name are the same folder and file name that the
                        // exists check above builds.
                        request.downloadParam.fileStorePath = SHARE_SAVE_PATH;
                        Item item = new Item();
                        item.url = inUrl;
                        item.name = fileName;
                        request.downloadList.add(item);
                        Downloader.getInstance().download(request, new com.taobao.downloader.request.DownloadListener() {
                            @Override
                            public void onDownloadFinish(String url, String path) {
                                // Runs for each downloaded file and builds the Uri from the
                                // callback's path. The list is locked because the pool thread may
                                // be copying it at the same time.
                                Uri fileUri = getFileUri(url, new File(path));
                                synchronized (resourceUris) {
                                    resourceUris.add(fileUri);
                                }
                                // MIME type for the scan: ".mp4" or ".mpeg4" anywhere in the URL
                                // gives video/mp4, a URL ending in 3gp gives video/3gp, and
                                // anything else gives image/jpeg.
                                String mimeType = "image/jpeg";
                                if (url.contains(".mp4") || url.contains(".mpeg4")) {
                                    mimeType = "video/mp4";
                                } else if (url.endsWith("3gp")) {
                                    mimeType = "video/3gp";
                                }
                                MediaScannerConnection.scanFile(AppUtil.getApplication(), new String[]{path},
                                        new String[]{mimeType}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                            @Override
                                            public void onMediaScannerConnected() {

                                            }

                                            @Override
                                            public void onScanCompleted(String s, Uri uri) {

                                            }
                                        });

                            }

                            @Override
                            public void onDownloadError(String url, int error, String msg) {

                            }

                            @Override
                            public void onDownloadProgress(int progress) {

                            }

                            @Override
                            public void onDownloadStateChange(String url, boolean finished) {

                            }

                            @Override
                            public void onFinish(boolean allFinished) {
                                // The countdown happens whether or not the request succeeded, so a
                                // failure still lets await return before the timeout.
                                if (!allFinished) {
                                    allSucceeded.set(false);
                                }
                                latch.countDown();
                            }

                            @Override
                            public void onNetworkLimit(int limitType, Param explainParam, NetworkLimitCallback callback) {

                            }
                        });
                    }
                    boolean completed = false;
                    try {
                        // Waits at most 30 seconds. After a timeout, an interrupt or a failed
                        // download, the listener gets false with a copy of the Uris added so far.
                        completed = latch.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (null != downloadListener) {
                        ArrayList<Uri> result;
                        // Copied under the lock so that callbacks arriving after a timeout cannot
                        // change the list the listener holds.
                        synchronized (resourceUris) {
                            result = new ArrayList<>(resourceUris);
                        }
                        downloadListener.onDownloadFinish(completed && allSucceeded.get(), result);
                    }
                    // Logs the wall time from queuing the requests until the listener was called.
                    Log.i("DistributeDownloader", "parallel cost time: " + (System.currentTimeMillis() - start));
                }
            }
        });
    }

    /**
     * 通过{@link MediaStore}直接给的文件路径创建{@link Uri}，失败时退回到{@link FileProvider}
     * @param inUrl 原始地址，用于判断是否为视频
     * @param file 本地文件
     * @return 文件对应的{@link Uri}
     */
    private static Uri getFileUri(String inUrl, File file){
        String filePath = file.getAbsolutePath();
        Cursor cursor = null;
        Uri uri = null;
        // Video is inferred only from the URL ending, ignoring any query string: mp4, mpeg4 or 3gp.
        String urlPath = inUrl.startsWith("http") && inUrl.contains("?") ? inUrl.substring(0, inUrl.indexOf('?')) : inUrl;
        boolean fromVideo = urlPath.endsWith("mp4") || urlPath.endsWith("mpeg4") || urlPath.endsWith("3gp");
        try{
            // Looks for an existing MediaStore row whose DATA column equals this absolute path, in
            // the video or image collection chosen above.
            cursor = AppUtil.getApplication().getContentResolver().query(fromVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.MediaColumns._ID },  MediaStore.MediaColumns.DATA+"=? ",
                    new String[] {filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                if (fromVideo) {
                    baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }

            if (cursor != null) {
                cursor.close();
            }

            // No matching row: a new one is inserted with the path and a MIME type chosen by the
            // URL ending. Videos go into the video collection, everything else into images.
            if (uri == null) {
                ContentValues values = new ContentValues();
                if (fromVideo) {
                    values.put(MediaStore.MediaColumns.DATA, filePath);
                } else {
                    values.put(MediaStore.Images.Media.DATA, filePath);
                }

                if (urlPath.endsWith("mp4") || urlPath.endsWith("mpeg4")) {
                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, "video/mp4");
                } else if (urlPath.endsWith("3gp")) {
                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, "video/3gp");
                } else {
                    values.put(MediaStore.Files.FileColumns.MIME_TYPE, "image/jpeg");
                }
                uri = AppUtil.getApplication().getContentResolver().insert(fromVideo
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Any exception in the lookup or the insert falls back to a FileProvider Uri whose
            // authority is the package name plus ".fileProvider". That authority needs a matching
            // provider declared in the manifest.
            uri = FileProvider.getUriForFile(AppUtil.getApplication(), AppBaseUtil.getApplication().getPackageName() + ".fileProvider", file);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }

    /**
     * succ is false for empty input and when a download fails or times out.
     */
    public interface DownloadListener {

        /**
         * Uris come in completion order: local and already-saved files first, in input order, then
         * downloads as their callbacks fire.
         */
        void onDownloadFinish(boolean succ, ArrayList<Uri> localImgList);
    }
}
