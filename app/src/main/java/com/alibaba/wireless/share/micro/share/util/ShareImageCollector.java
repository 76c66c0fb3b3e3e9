/*
 * Gathers shareable image Uris for up to nine sources, which may be local file paths or remote
 * http URLs. collectImages empties or creates SHARE_CACHE_DIR and turns each local path into a Uri
 * at once. For each remote URL it runs an ImageDownloadTask, whose DownloadResultListener stores
 * the downloaded bytes and adds the resulting Uri. A CountDownLatch sized to the source count is
 * counted down once per source, and collectImages waits on it for at most 30 seconds. The shared
 * uris list is guarded by the collector's own monitor, and the caller gets a sorted copy.
 */
package com.alibaba.wireless.share.micro.share.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import codec.BytesCodec;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ApplicationHolder;

import service.ServiceLocator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 收集分享图片
 */
public final class ShareImageCollector {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Handles one remote source. url is fetched through ImageService, and savePath is the cache
     * file below API 30 and only supplies the display name from API 30. As an inner class it
     * reaches the enclosing collector's uris and latch. collectImages passes itself as both owner
     * and enclosing instance, so the lock and the list belong to the same object.
     */
    public final class ImageDownloadTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;

        public final ShareImageCollector owner;
        public final String savePath;
        public final String url;

        public class DownloadResultListener implements ImageDataListener {
            private static transient ISurgeon $surgeonFlag;

            DownloadResultListener() {
            }

            @Override
            public final void onResponse(byte[] bArr, boolean z) {
                Uri parse;
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, bArr, Boolean.valueOf(z)});
                    return;
                }
                // Null or empty bytes skip storage but still fall through to the countdown below,
                // so a failed download never leaves the latch waiting.
                if (bArr != null && bArr.length > 0) {
                    // This is the same monitor as the synchronized(this) blocks in collectImages,
                    // since owner is that collector.
                    synchronized (ImageDownloadTask.this.owner) {
                        // From API 30 the bytes are inserted into MediaStore directly. From API 24
                        // a plain file Uri is not used here; the image goes into MediaStore, or
                        // through the FileProvider if the insert fails.
                        if (Build.VERSION.SDK_INT >= 30) {
                            parse = ShareImageCollector.insertImageBytes(bArr, ImageDownloadTask.this.savePath);
                        } else if (Build.VERSION.SDK_INT >= 24) {
                            File file = ShareImageCollector.saveImageFile(bArr, ImageDownloadTask.this.savePath);
                            parse = null;
                            if (file != null) {
                                try {
                                    // insertImage copies the saved file into the gallery and
                                    // returns the new content Uri as text. A null or empty result
                                    // falls back to the FileProvider Uri.
                                    String insertImage = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                    parse = TextUtils.isEmpty(insertImage) ? FileUriHelper.getFileUri(AppUtil.getApplication(), ApplicationHolder.getApplication().getPackageName() + ".fileProvider", file) : Uri.parse(insertImage);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    // The fallback shares the saved file, and the provider
                                    // authority is built from the running package name.
                                    parse = FileUriHelper.getFileUri(AppUtil.getApplication(), ApplicationHolder.getApplication().getPackageName() + ".fileProvider", file);
                                }
                            }
                        } else {
                            File file = ShareImageCollector.saveImageFile(bArr, ImageDownloadTask.this.savePath);
                            parse = file == null ? null : Uri.fromFile(file);
                        }
                        // A failed save adds nothing here.
                        if (parse != null) {
                            ShareImageCollector.this.uris.add(parse);
                        }
                    }
                }
                // This runs on every response, whatever happened above, which keeps the countdowns
                // matched to targetCount.
                ShareImageCollector.this.latch.countDown();
            }
        }

        public ImageDownloadTask(String str, String str2, ShareImageCollector shareImageCollector) {
            this.url = str;
            this.savePath = str2;
            this.owner = shareImageCollector;
        }

        @Override
        public final void run() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Hands the URL to ImageService. The result is handled in
            // DownloadResultListener.onResponse, which does the counting down.
            ServiceLocator.get(ImageService.class).asynDownloadImageData(this.url, new DownloadResultListener());
        }
    }

    /**
     * Computed once at class load from the external storage root; collectImages wipes this
     * directory on every call.
     */
    public static final String SHARE_CACHE_DIR = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shareCache");
    /**
     * Created in the constructor with count targetCount and never replaced, so only the first
     * collectImages call on an instance waits for downloads.
     */
    public final CountDownLatch latch;
    public final List<String> sources;
    /**
     * The number of sources processed: the first nine entries of sources at most, with later
     * entries ignored.
     */
    public int targetCount;
    /**
     * Replaced by each collectImages call, then filled by the loop and by download callbacks under
     * this object's monitor.
     */
    public ArrayList<Uri> uris;

    public ShareImageCollector(List<String> list) {
        this.targetCount = 0;
        this.sources = list;
        int size = list.size();
        // Example: 12 sources give targetCount 9 and 4 sources give 4. An empty list gives 0, so
        // the latch starts open and collectImages returns an empty list without waiting.
        int i = 9;
        if (size < 9) {
            i = this.sources.size();
        }
        this.targetCount = i;
        this.latch = new CountDownLatch(this.targetCount);
    }

    /**
     * Below API 30 the bytes go to the given path. From API 30 they are written to a new
     * MediaStore JPEG under DCIM/1688 instead, and the returned File only carries the name.
     * Failures are printed and swallowed, and null is returned.
     */
    public static File saveImageFile(byte[] bArr, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (File) iSurgeon.surgeon$dispatch("2", new Object[]{bArr, str});
        }
        File file = null;
        OutputStream bufferedOutputStream = null;
        try {
            file = new File(str);
            OutputStream open;
            if (Build.VERSION.SDK_INT < 30) {
                open = new FileOutputStream(file);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", file.getName());
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "1688");
                contentValues.put("mime_type", "image/jpeg");
                ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
                open = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
            }
            bufferedOutputStream = new BufferedOutputStream(open);
            bufferedOutputStream.write(bArr);
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Closing the buffered stream also closes the file or MediaStore stream under it. A
            // close failure is only printed, and the file is still returned.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Used from API 30. It creates a MediaStore JPEG row named after the last segment of the path,
     * then writes the bytes into it. It returns null when the row cannot be created or the write
     * throws, and try-with-resources closes the stream either way.
     */
    private static Uri insertImageBytes(byte[] bArr, String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", new File(str).getName());
        contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "1688");
        contentValues.put("mime_type", "image/jpeg");
        ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = contentResolver.openOutputStream(uri)) {
            out.write(bArr);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final ArrayList<Uri> collectImages() {
        Uri fromFile;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ArrayList) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A fresh list for each call, so Uris from an earlier call are not carried over.
        this.uris = new ArrayList();
        ISurgeon clearSurgeon = $surgeonFlag;
        // When $surgeonFlag handles id "3", it receives the directory path in place of the
        // clearing below.
        if (InstrumentAPI.support(clearSurgeon, "3")) {
            clearSurgeon.surgeon$dispatch("3", new Object[]{SHARE_CACHE_DIR});
        } else {
            // empty the cache directory, or create it if missing
            File file = new File(SHARE_CACHE_DIR);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File delete : files) {
                        delete.delete();
                    }
                }
            } else {
                file.mkdir();
            }
        }
        for (int i = 0; i < this.targetCount; i++) {
            String str = this.sources.get(i);
            // Anything not starting with "http" is taken as a local file path. These entries are
            // converted on this thread and never downloaded.
            if (!str.startsWith("http") && !str.startsWith("https")) {
                File file2 = new File(str);
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "4")) {
                    fromFile = (Uri) iSurgeon2.surgeon$dispatch("4", new Object[]{file2});
                } else if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        String insertImage = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file2.getAbsolutePath(), file2.getName(), null);
                        // Here the FileProvider authority is the fixed string
                        // "com.alibaba.wireless.fileProvider", while the download callback builds
                        // it from the running package name. An empty insertImage result or any
                        // Throwable falls back to the provider Uri.
                        fromFile = TextUtils.isEmpty(insertImage) ? FileUriHelper.getFileUri(AppUtil.getApplication(), "com.alibaba.wireless.fileProvider", file2) : Uri.parse(insertImage);
                    } catch (Throwable th) {
                        th.printStackTrace();
                        fromFile = FileUriHelper.getFileUri(AppUtil.getApplication(), "com.alibaba.wireless.fileProvider", file2);
                    }
                } else {
                    fromFile = Uri.fromFile(file2);
                }
                synchronized (this) {
                    this.uris.add(fromFile);
                }
                // Local sources count down immediately, so the wait below only covers remote ones.
                this.latch.countDown();
            } else {
                // The cache name joins the directory, the loop index, BytesCodec.encode of the URL
                // bytes and ".jpg", so a repeated URL still gets a distinct file per index. run()
                // is called on this thread, and its result still arrives through
                // DownloadResultListener.
                new ImageDownloadTask(str, SHARE_CACHE_DIR + "/" + i + BytesCodec.encode(str.getBytes()) + ".jpg", this).run();
            }
        }
        try {
            // The boolean result is ignored. After 30 seconds, or on an interrupt, the method goes
            // on with whatever Uris have been added so far. Callbacks that arrive later still add
            // to uris, but not to the copy returned below.
            this.latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            // Uri is Comparable by its string form, so the result is ordered by Uri text rather
            // than by source position. Copying under the lock keeps late callbacks from changing
            // the caller's list.
            Collections.sort(this.uris);
            return new ArrayList<>(this.uris);
        }
    }
}
