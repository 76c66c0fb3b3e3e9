/*
 * Turns a list of remote URLs or local file paths into media content URIs on a worker thread and
 * reports them to a DownloadListener. download resolves each entry in turn. Local paths, and
 * remote files already present at their expected name, are mapped at once through getMediaUri; any
 * other remote file is sent as its own request to the downloader library, to be saved in shareDir.
 * The worker thread and the download callbacks share three things: a CountDownLatch counted down
 * by each request's onFinish, an AtomicBoolean of overall success, and a URI list guarded by
 * synchronizing on itself. Most methods first ask InstrumentAPI.support whether $surgeonFlag takes
 * their key and, if so, hand their arguments to surgeon$dispatch instead of running their own
 * body.
 */
package com.alibaba.wireless.container.res.downloader;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.container.res.ResourceInitializer;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.MediaSaver;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.tao.log.TLog;

import android.taobao.zenlarex.extra.uc.h;

import app.compat.query.ContentResolverCompat;
import security.util.StringHasher;
import logging.AppLog;
import logging.TaskExecutor2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DistributeDownloader {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Folder that download creates on demand and that every request uses as its fileStorePath; it
     * is assigned in the static block below.
     */
    public static String shareDir;
    /**
     * Built in the static block after shareDir is set, and returned by getInstance unless the
     * surgeon takes key "1".
     */
    public static final DistributeDownloader INSTANCE;

    /**
     * Receives the result of download. An empty input list gives false and an empty list.
     * Otherwise success is true only when nothing needed downloading, or when every request
     * finished within the wait and none reported failure; uris may then hold fewer entries than
     * the input.
     */
    public interface DownloadListener {
        void onDownloadFinish(boolean success, ArrayList<Uri> uris);
    }

    // Before Android 11 files go to the public DCIM folder, afterwards to app-specific storage.
    static {
        if (Build.VERSION.SDK_INT < 30) {
            String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            shareDir = absolutePath + File.separator + "1688";
        } else {
            shareDir = AppUtil.getApplication().getExternalFilesDir("1688").getAbsolutePath();
        }
        INSTANCE = new DistributeDownloader();
    }

    /**
     * Does nothing but call ResourceInitializer.getInstance() and discard the result.
     */
    public DistributeDownloader() {
        ResourceInitializer.getInstance();
    }

    // Looks up the MediaStore entry for the file and inserts one when missing;
    // on failure falls back to a FileProvider URI.
    public static Uri getMediaUri(File file, String source) {
        // Declared outside the try so that the catch's finally can still close it.
        Cursor cursor = null;
        Uri uri;
        ContentValues values;
        ISurgeon surgeon = $surgeonFlag;
        int videoFlag = 0;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Uri) surgeon.surgeon$dispatch("3", new Object[]{source, file});
        }
        // A source that is already a media content URI is parsed and returned as is, and file is
        // ignored.
        if (source.startsWith("content://media")) {
            return Uri.parse(source);
        }
        String absolutePath = file.getAbsolutePath();
        // The video choice rests only on the end of the source string, leaving out a URL's query
        // string.
        String sourcePath = source.startsWith("http") && source.contains("?") ? source.substring(0, source.indexOf('?')) : source;
        // The endings are matched without a dot, so any source ending in "mp4", "mpeg4" or "3gp"
        // selects the video table for both the lookup and the insert.
        if (sourcePath.endsWith("mp4") || sourcePath.endsWith("mpeg4") || sourcePath.endsWith("3gp")) {
            videoFlag = 1;
        }
        String idColumn = "_id";
        try {
            // Below API 30 the row is matched on the file's absolute path in _data; from API 30 it
            // is matched on the display name together with the relative path DCIM/1688/.
            if (Build.VERSION.SDK_INT < 30) {
                cursor = ContentResolverCompat.query(AppUtil.getApplication().getContentResolver(), videoFlag != 0 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{idColumn}, "_data=? ", new String[]{absolutePath}, null);
            } else {
                cursor = ContentResolverCompat.query(AppUtil.getApplication().getContentResolver(), videoFlag != 0 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{idColumn}, "_display_name = ? and relative_path = ?", new String[]{file.getName(), Environment.DIRECTORY_DCIM + "/1688/"}, null);
            }
            // The first matching row's integer _id is appended to the table URI as a path segment,
            // so an id of 42 in the images table gives that table's URI ending in /42. No match,
            // or a null cursor, leaves uri null.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    uri = Uri.withAppendedPath(videoFlag != 0 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(cursor.getColumnIndex(idColumn)));
                } else {
                    uri = null;
                }
                cursor.close();
            } else {
                uri = null;
            }
            // With no existing row, a new one holding the absolute path and a MIME type is
            // inserted, and whatever insert returns is the result.
            if (uri == null) {
                ContentValues newValues = new ContentValues();
                if (videoFlag != 0) {
                    newValues.put("_data", absolutePath);
                } else {
                    newValues.put("_data", absolutePath);
                }
                // mp4 and mpeg4 map to video/mp4 and 3gp maps to video/3gp; every other ending,
                // including other image formats, is recorded as image/jpeg.
                if (sourcePath.endsWith("mp4") || sourcePath.endsWith("mpeg4")) {
                    newValues.put("mime_type", "video/mp4");
                    values = newValues;
                } else if (sourcePath.endsWith("3gp")) {
                    newValues.put("mime_type", "video/3gp");
                    values = newValues;
                } else {
                    newValues.put("mime_type", "image/jpeg");
                    values = newValues;
                }
                // Videos go into the video table, everything else into the images table.
                Uri insertedUri = AppUtil.getApplication().getContentResolver().insert(
                        videoFlag != 0 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (cursor != null) {
                    cursor.close();
                }
                return insertedUri;
            } else if (cursor == null) {
                return uri;
            } else {
                cursor.close();
                return uri;
            }
        } catch (Throwable e) {
            // Any Throwable from the query or the insert ends here and yields a FileProvider URI
            // with the authority "<package name>.fileProvider"; the finally closes a cursor that
            // was left open.
            try {
                e.printStackTrace();
                return FileUriHelper.getFileUri(AppUtil.getApplication(), ApplicationHolder.getApplication().getPackageName() + ".fileProvider", file);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns INSTANCE unless the surgeon takes key "1".
     */
    public static DistributeDownloader getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        return (DistributeDownloader) (InstrumentAPI.support(surgeon, "1") ? surgeon.surgeon$dispatch("1", new Object[0]) : INSTANCE);
    }

    /**
     * Returns at once for a non-empty list, because the work runs as a TaskExecutor2 task and the
     * listener is called from that task's thread. An empty list is answered synchronously on the
     * caller's thread.
     */
    public final void download(List<String> list, DownloadListener downloadListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, list, downloadListener});
        } else if (ListUtil.isEmpty(list)) {
            downloadListener.onDownloadFinish(false, new ArrayList<>());
        } else {
            // The body may block its thread for up to 30 seconds while it waits for the downloads.
            TaskExecutor2.execute(new Runnable() {
                private transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // mkdir creates only the last folder of the path, so the parent must already
                    // exist.
                    File file = new File(DistributeDownloader.shareDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Filled first with URIs found without downloading, in input order, and then
                    // by the callbacks in the order downloads finish.
                    final ArrayList<Uri> uris = new ArrayList<>();
                    // Maps each remote URL still to be fetched to its target file name.
                    // containsKey means a repeated URL that needs downloading becomes a single
                    // request and a single URI, whereas a repeated local path is resolved, and
                    // added, again.
                    HashMap<String, String> pendingDownloads = new HashMap<>();
                    for (String url : list) {
                        if (!pendingDownloads.containsKey(url)) {
                            if (url.startsWith("http") || url.startsWith("https")) {
                                // The name depends only on StringHasher.hash(url) and the type, so
                                // the same URL always gives the same name. A URL containing .mp4
                                // or .mpeg4 anywhere, even in its query, is named as an .mp4
                                // video; everything else gets .jpg.
                                String fileName = "1688_image_share_" + StringHasher.hash(url) + ".jpg";
                                if (url.contains(".mp4") || url.contains(".mpeg4")) {
                                    fileName = "1688_video_share_" + StringHasher.hash(url) + ".mp4";
                                }
                                File cachedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), h.a("/1688/", fileName));
                                // A file already at that location is mapped straight to a URI and
                                // not downloaded again.
                                if (cachedFile.exists()) {
                                    uris.add(DistributeDownloader.getMediaUri(cachedFile, url));
                                } else {
                                    pendingDownloads.put(url, fileName);
                                }
                            } else {
                                // Any entry not starting with http is taken as a local file path:
                                // it is mapped through getMediaUri and also passed to the media
                                // scanner, with no callback.
                                uris.add(DistributeDownloader.getMediaUri(new File(url), url));
                                MediaScannerConnection.scanFile(AppUtil.getApplication(), new String[]{url}, null, null);
                            }
                        }
                    }
                    // With nothing to fetch, the listener gets true and the locally found URIs; a
                    // null listener just ends the task.
                    int size = pendingDownloads.size();
                    if (size == 0) {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinish(true, uris);
                            return;
                        }
                        return;
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                    // Holds one count per request; each onFinish counts down once, so await
                    // returns true only after as many onFinish calls as there are requests.
                    final CountDownLatch latch = new CountDownLatch(pendingDownloads.size());
                    // Starts true and can only be cleared, by any onFinish that reports failure.
                    final AtomicBoolean allSucceeded = new AtomicBoolean(true);
                    for (String url : pendingDownloads.keySet()) {
                        final String fileName = pendingDownloads.get(url);
                        // Each URL gets its own request holding a single item, so each has its own
                        // listener and its own onFinish. The Param values are passed to the
                        // library as they stand.
                        DownloadRequest request = new DownloadRequest();
                        Param downloadParam = request.downloadParam;
                        downloadParam.bizId = "distribute";
                        downloadParam.callbackCondition = 0;
                        downloadParam.downloadStrategy = 100;
                        downloadParam.priority = 20;
                        downloadParam.useCache = true;
                        downloadParam.fileStorePath = DistributeDownloader.shareDir;
                        Item item = new Item();
                        item.url = url;
                        // The downloaded file is stored under this name inside shareDir.
                        item.name = fileName;
                        request.downloadList.add(item);
                        Downloader.getInstance().download(request, new com.taobao.downloader.request.DownloadListener() {
                            private transient ISurgeon $surgeonFlag;

                            @Override
                            public void onDownloadProgress(int progress) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this, progress});
                                }
                            }

                            @Override
                            public void onNetworkLimit(int limit, Param param, com.taobao.downloader.request.DownloadListener.NetworkLimitCallback networkLimitCallback) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "6")) {
                                    surgeon.surgeon$dispatch("6", new Object[]{this, limit, param, networkLimitCallback});
                                }
                            }

                            @Override
                            public void onDownloadError(String url, int errorCode, String errorMessage) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "2")) {
                                    surgeon.surgeon$dispatch("2", new Object[]{this, url, errorCode, errorMessage});
                                    return;
                                }
                                // Only logs the error; the latch and the success flag are updated
                                // by onFinish alone.
                                TLog.loge("DistributeDownloader", "onDownloadError: ", url);
                            }

                            @Override
                            public void onDownloadFinish(String url, String filePath) {
                                String mimeType;
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "3")) {
                                    surgeon.surgeon$dispatch("3", new Object[]{this, url, filePath});
                                    return;
                                }
                                File downloadedFile = new File(filePath);
                                // The MIME type is chosen from the full URL: .mp4 or .mpeg4
                                // anywhere gives video/mp4, an ending of 3gp gives video/3gp, and
                                // anything else gives image/jpeg.
                                if (url.contains(".mp4") || url.contains(".mpeg4")) {
                                    mimeType = "video/mp4";
                                } else if (url.endsWith("3gp")) {
                                    mimeType = "video/3gp";
                                } else {
                                    mimeType = "image/jpeg";
                                }
                                // From API 30 the file is handed to MediaSaver.saveToGallery and
                                // then deleted. If saving throws, the file stays and the error is
                                // only printed; the URI lookup and the scan still run either way.
                                if (Build.VERSION.SDK_INT >= 30) {
                                    try {
                                        MediaSaver.saveToGallery(AppUtil.getApplication(), mimeType, downloadedFile);
                                        downloadedFile.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Called from the downloader's callback threads while other
                                // callbacks may add too, so additions are synchronized on the list.
                                Uri uri = DistributeDownloader.getMediaUri(downloadedFile, url);
                                synchronized (uris) {
                                    uris.add(uri);
                                }
                                // Scans the path with the chosen type; the MediaScanCallback
                                // methods do nothing unless the surgeon takes their keys.
                                MediaScannerConnection.scanFile(AppUtil.getApplication(), new String[]{filePath}, new String[]{mimeType}, new MediaScanCallback());
                            }

                            @Override
                            public void onDownloadStateChange(String url, boolean state) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "4")) {
                                    surgeon.surgeon$dispatch("4", new Object[]{this, url, state});
                                }
                            }

                            @Override
                            public void onFinish(boolean success) {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "5")) {
                                    surgeon.surgeon$dispatch("5", new Object[]{this, success});
                                    return;
                                }
                                // The flag is cleared before countDown, so the thread that returns
                                // from await sees the failure.
                                if (!success) {
                                    allSucceeded.set(false);
                                }
                                latch.countDown();
                            }
                        });
                    }
                    // Stays false if the wait is interrupted, so an interrupt is reported as
                    // failure.
                    boolean completed = false;
                    try {
                        // Waits at most 30 seconds; on timeout, interruption or a failed download
                        // the listener gets false with a copy of the URIs collected so far.
                        completed = latch.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (downloadListener != null) {
                        ArrayList<Uri> result;
                        synchronized (uris) {
                            // Copied under the lock so that callbacks arriving after a timeout
                            // cannot change the list given to the listener.
                            result = new ArrayList<>(uris);
                        }
                        downloadListener.onDownloadFinish(completed && allSucceeded.get(), result);
                    }
                    // Logs the milliseconds from just before the requests were sent to the end of
                    // the wait.
                    AppLog.logInfo("DistributeDownloader", "parallel cost time: " + (System.currentTimeMillis() - currentTimeMillis));
                }
            });
        }
    }
}
