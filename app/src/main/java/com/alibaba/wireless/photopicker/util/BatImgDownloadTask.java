/*
 * Downloads a list of image URLs one at a time into a directory on external storage and reports
 * progress to an optional DownloadListener. run() drives everything: it checks cancellation,
 * storage mount and the target directory, then takes URLs from the front of pendingUrls. For each
 * URL it either reuses a file already present under the URL's last path segment or downloads the
 * bytes through ImageService, checks free space and writes them as JPEG. Each result lands in
 * succeededUrls or failedUrls, and handleError decides from a numeric code whether the loop goes
 * on. state moves from 0 to 1 when work starts and to 2 when run ends, and cancel() is polled
 * between items through isActive().
 */
package com.alibaba.wireless.photopicker.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.image.ImageService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.media.ImageFiles;
import service.ServiceLocator;
import text.StringUtil;

public final class BatImgDownloadTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile because cancel() can be called from another thread while run() polls isActive(). It
     * is never reset, so a cancelled task stays cancelled.
     */
    public volatile boolean cancelled = false;
    public final ArrayList succeededUrls;
    public final String directoryPath;
    public File targetDir;
    public final Context context;
    /**
     * 0 before run, 1 while running, 2 after run returns by any of its own paths; isFinished()
     * tests for 2.
     */
    public volatile int state = 0;
    public List<String> failedUrls;
    public DownloadListener listener;
    public List<String> pendingUrls;
    public ImageService imageService;

    public BatImgDownloadTask(Context context, String directoryPath, List imgUrls) {
        // Copies the input so run() can remove entries without changing the caller's list.
        this.pendingUrls = new ArrayList(imgUrls);
        this.failedUrls = new ArrayList();
        this.succeededUrls = new ArrayList();
        this.directoryPath = directoryPath;
        this.context = context;
    }

    public final boolean isActive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return !cancelled;
    }

    // Returns true when the download loop may go on with the next url.
    // Codes: 1 not enough space, 2 empty download, 3 write failed,
    // 4 storage not mounted, 5 directory could not be prepared.
    public final boolean handleError(int errorCode, String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this, imgUrl, errorCode});
        }
        switch (errorCode) {
            case 1: {
                this.failedUrls.add(imgUrl);
                // Running out of space for one image means later ones are not tried either. The
                // current URL and every URL still pending go to the failed list, and the loop
                // stops, though the listener hears only about the current URL.
                this.failedUrls.addAll(this.pendingUrls);
                this.pendingUrls.clear();
                if (this.listener != null) {
                    this.listener.onItemDownloadFailed(imgUrl, errorCode);
                }
                return false;
            }
            case 2:
            // Per-item failures: only this URL fails, and the loop moves on to the next one.
            case 3: {
                this.failedUrls.add(imgUrl);
                if (this.listener != null) {
                    this.listener.onItemDownloadFailed(imgUrl, errorCode);
                }
                return true;
            }
            case 4:
            case 5: {
                // every url still pending is moved to the failed list
                List<String> exg = this.failedUrls;
                this.failedUrls = this.pendingUrls;
                this.pendingUrls = exg;
                return false;
            }
        }
        // Unknown codes are treated as recoverable.
        return true;
    }

    public final void onItemSucceeded(String imgUrl, String absPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, imgUrl, absPath});
            return;
        }
        // Asks the media scanner to index the file so it appears in gallery apps; this also
        // happens for files that already existed.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, StringUtil.concatToUri("file://", absPath));
        IntentPackageAdapter.sendBroadcast(this.context, scanIntent);

        this.succeededUrls.add(imgUrl);

        if (this.listener != null) {
            this.listener.onItemDownloadSuccess(imgUrl, absPath);
        }
    }

    public final void notifyTaskFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (this.listener != null) {
            this.listener.onTaskFinish();
        }
    }

    public final void setDownloadListener(DownloadListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    public final void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.cancelled = true;
    }

    public final boolean isFinished() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.state == 2;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Outside the dispatched paths, each return in run sets state to 2 and calls
        // notifyTaskFinish, so a listener is told the task ended however it ends.
        if (!this.isActive()) {
            this.state = 2;
            this.notifyTaskFinish();
            return;
        } else {
            this.state = 1;
        }

        // Results of an earlier run are dropped, but pendingUrls is not refilled, so a second run
        // sees only URLs still left pending.
        this.succeededUrls.clear();
        this.failedUrls.clear();

        surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
        } else if (this.listener != null) {
            this.listener.onTaskStart();
        }

        // handleError(4, …) returns false, so an unmounted storage ends the task here.
        if (!this.isSDCard() && !this.handleError(4, null)) {
            this.state = 2;
            this.notifyTaskFinish();
            return;
        }

        // The same holds for a directory that cannot be prepared; initDirectory also sets the
        // targetDir used in the loop.
        if (!this.initDirectory() && !this.handleError(5, null)) {
            this.state = 2;
            this.notifyTaskFinish();
            return;
        }

        // Looked up once and kept for later runs of the same task.
        if (this.imageService == null) {
            this.imageService = ServiceLocator.get(ImageService.class);
        }

        // Cancellation is checked before each item, so an image already being downloaded is
        // finished before the task stops.
        while (this.pendingUrls.size() > 0 && this.isActive()) {
            // Taking from the front keeps the input order.
            String imgUrl = this.pendingUrls.remove(0);
            String imgName = this.getImgName(imgUrl);

            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                surgeon.surgeon$dispatch("15", new Object[]{this, imgUrl});
            } else if (this.listener != null) {
                this.listener.onItemDownloadStart(imgUrl);
            }

            final String imgPath = new File(this.targetDir, imgName).getAbsolutePath();
            final File imgFile = new File(this.targetDir, imgName);

            // An existing file with the same name counts as a success without any download, so two
            // URLs ending in the same file name share one file.
            if (imgFile.exists()) {
                this.onItemSucceeded(imgUrl, imgPath);
                continue;
            }

            final byte[] imgData = this.imageService.syncDownloadImageData(imgUrl);
            if (imgData == null || imgData.length <= 0) {
                if (this.handleError(2, imgUrl)) {
                    continue;
                }
                else break;
            }

            // Compared with the downloaded byte count; the JPEG written later can differ in size.
            if (!this.hasEnoughSpaceOnStorage(imgData.length)) {
                if (this.handleError(1, imgUrl)) {
                    continue;
                }
                else break;
            }

            boolean succ = this.writeImgToSDCard(imgData, imgFile);
            if (!succ) {
                if (this.handleError(3, imgUrl)) {
                    continue;
                }
                else break;
            }

            this.onItemSucceeded(imgUrl, imgPath);
        }

        // Reached when the list is empty, after a cancel, or after handleError returned false.
        this.state = 2;
        this.notifyTaskFinish();
    }

    private boolean hasEnoughSpaceOnStorage(long dataLen) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, dataLen});
        }
        // Free bytes are block size times available blocks, multiplied as a long so large volumes
        // don't overflow int. With 4096 × 1000 = 4,096,000 free bytes, an image of exactly
        // 4,096,000 bytes fails because the test is strict.
        return (long) new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getBlockSize() * new
                StatFs(Environment.getExternalStorageDirectory().getAbsolutePath()).getAvailableBlocks() > dataLen;
    }

    private boolean isSDCard() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Only the read-write mounted state passes; a read-only mount makes run report code 4.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private boolean initDirectory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        boolean succ = false;
        // A null or empty path returns false, which run turns into code 5.
        if (!TextUtils.isEmpty(this.directoryPath)) {
            succ = true;

            if (this.targetDir == null) {
                this.targetDir = new File(this.directoryPath);
            }

            // A plain file at the path is deleted so a directory can be made there. If the delete
            // fails, succ turns false and mkdirs is skipped. An existing directory gives true with
            // no change.
            if (this.targetDir.isFile()) {
                succ = this.targetDir.delete() && succ;
            }
            if (!this.targetDir.exists()) {
                succ = succ && this.targetDir.mkdirs();
            }
        }
        return succ;
    }

    private String getImgName(String imgUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, imgUrl});
        }
        if(imgUrl.contains("/")) {
            imgUrl = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            if (imgUrl.contains("?")) {
                imgUrl = imgUrl.substring(0, imgUrl.indexOf("?"));
            }
        }
        return imgUrl;
    }

    private boolean writeImgToSDCard(byte[] imgData, File imgFile)  {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, imgData, imgFile});
        }
        boolean succ = false;
        OutputStream os = null;
        Bitmap img = null;
        try {
            // The bytes are decoded and re-encoded as JPEG at quality 100 rather than written as
            // received, so the file always holds JPEG data.
            img = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            os = ImageFiles.openImageOutput(imgFile);
            succ = img.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // An exception or a false compress result leaves succ false, and the partial file is
            // deleted; otherwise a later run would find it and count it as already downloaded.
            if (!succ) {
                imgFile.delete();
            }

            try {
                if (img != null) {
                    // Frees the decoded pixels at once, since the loop creates one bitmap per
                    // image.
                    img.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return succ;
    }

    /**
     * Called on the thread running run(): onTaskStart first, then onItemDownloadStart for each URL
     * taken from the list, followed by onItemDownloadSuccess or onItemDownloadFailed, then
     * onTaskFinish.
     */
    public interface DownloadListener {
        void onItemDownloadStart(String imgUrl);
        void onItemDownloadSuccess(String imgUrl, String absPath);
        void onItemDownloadFailed(String imgUrl, int errorCode);
        void onTaskStart();
        void onTaskFinish();
    }
}
