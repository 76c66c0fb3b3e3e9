/*
 * Starts an upload through one of two back ends and gives the caller a handle for later streaming
 * commits. uploadFile picks the path from Config.uploaderVersion. The V1 path wraps an UploaderV1
 * and sets closeV2. The V2 path validates the file, builds an UpFileItem, wraps the caller's
 * listener with timing and statistics logging, and queues the item on the UploadManager singleton.
 * commitStreaming then dispatches on closeV2, so each instance keeps using the back end that
 * created it.
 */
package com.selrovel.protocol.upload;

import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.log.PerfLogger;
import com.selrovel.protocol.log.StatReporter;
import com.selrovel.protocol.log.Logger2;
import com.selrovel.protocol.log.LoggerFactory;

import java.io.File;
import java.util.Map;

/**
 * ClassName：Uploader
 */
public class Uploader {
    /**
     * True when this instance delegates to uploaderV1, false when it drives upFileItem through
     * UploadManager. The factory methods set upFileItem only on the V2 path and uploaderV1 only on
     * the V1 paths.
     */
    private boolean closeV2;
    private UploaderV1 uploaderV1;

    private UpFileItem upFileItem;

    static Logger2 logger = LoggerFactory.getLogger();

    public Uploader(UpFileItem upFileItem, UploaderV1 uploaderV1, boolean closeV2) {
        this.upFileItem = upFileItem;
        this.closeV2 = closeV2;
        this.uploaderV1 = uploaderV1;
    }

    /**
     * Synchronized on the class, so concurrent calls choose a path and start their uploads one at
     * a time. The V2 path returns null when validation fails.
     */
    synchronized public static Uploader uploadFile(final String uploadUrl, final long timeout, final boolean isStreaming, final UploaderExtra extra, final OnFileUploadListener listener) {
        if (Config.uploaderVersion == 1) {
            return uploadFileV1(uploadUrl, timeout, isStreaming, extra, listener);
        } else {
            return uploadFileV2(uploadUrl, timeout, isStreaming, extra, listener);
        }
    }

    public static Uploader uploadFileV1(final String uploadUrl, final long timeout, final boolean isStreaming, final UploaderExtra extra, final OnFileUploadListener listener) {
        UploaderV1 uploaderV1 = UploaderV1.uploadFile(uploadUrl, timeout, isStreaming, extra, listener, false);
        return new Uploader(null, uploaderV1, true);
    }

    /**
     * Always goes through UploaderV1 whatever Config.uploaderVersion says, passing a null URL and
     * zero timeout and forwarding the wifiOnly flag.
     */
    public static Uploader uploadFileWifiOnly(final boolean isStreaming, final UploaderExtra extra, final OnFileUploadListener listener, boolean wifiOnly) {
        UploaderV1 uploaderV1 = UploaderV1.uploadFile(null, 0, isStreaming, extra, listener, wifiOnly);
        return new Uploader(null, uploaderV1, true);
    }

    private static Uploader uploadFileV2(final String uploadUrl, final long timeout, final boolean isStreaming, final UploaderExtra extra, final OnFileUploadListener listener) {
        // Captured before validation, so the reported elapse covers queueing and transfer. It is
        // measured on the monotonic elapsedRealtime clock.
        final long startTime = SystemClock.elapsedRealtime();
        Uploader uploader = null;
        //判断参数不能为空
        if (extra != null && !TextUtils.isEmpty(extra.getFilePath())) {
            //判断文件存在，并且非流式上传时文件长度不为0
            final File file = new File(extra.getFilePath());
            // A streaming upload may start from an empty file that is still being written, so the
            // zero-length check applies only to non-streaming uploads. A missing file and an empty
            // one both report FILE_SIZE_ZERO.
            if (file.exists() && (isStreaming || file.length() != 0)) {
                String path = extra.getFilePath();
                final UploadManager manager = UploadManager.getInstance();
                final MediaType mediaType = UploadTools.getMediaType(path);
                final UpFileItem upFileItem = new UpFileItem(path, mediaType);
                upFileItem.loadFromExtra(extra);
                upFileItem.isStreamming = isStreaming;
                upFileItem.isWebpToJpg = extra.isWebpToJpg();
                // The wrapper is attached before addUpFileItem, so it is in place when the manager
                // takes the item. It reads file.length() at completion, which for a streamed file
                // is the size reached by then rather than the size at start.
                upFileItem.addOnFileUploadListener(new OnFileUploadListener() {
                    @Override
                    public void onSuccess(Map<String, String> resMapping) {
                        long time = SystemClock.elapsedRealtime() - startTime;
                        long fileLength = file.length();
                        logger.debug("[uploader] onSuccess, file " + file.getName() + ", size " + fileLength + ", elapse " + time);
                        PerfLogger.logMedia(mediaType.getValue(), fileLength, time, true);
                        listener.onSuccess(resMapping);
                    }

                    @Override
                    public void onFailed(UploaderExtra extra, ErrorMsg.EStatus errorStatus) {
                        long time = SystemClock.elapsedRealtime() - startTime;
                        long fileLength = file.length();
                        logger.debug("[uploader] onFailed, file " + file.getName() + ", size " + fileLength + ", elapse " + time);
                        logger.debug("[uploader] onFailed " + errorStatus.toString() + "," + errorStatus.reason());
                        PerfLogger.logMedia(mediaType.getValue(), fileLength, time, false);
                        // Only failures go to StatReporter; successes are recorded through
                        // PerfLogger alone.
                        StatReporter.report("Uploader", errorStatus.toString() + "," + errorStatus.reason());
                        listener.onFailed(extra, errorStatus);
                    }

                    @Override
                    public void onUploadProcess(UploaderExtra extra, int total, int offset) {
                        listener.onUploadProcess(extra, total, offset);
                    }
                });
                manager.addUpFileItem(upFileItem);
                logger.info("[uploader] uploadFile " + path);
                uploader = new Uploader(upFileItem, null, false);
            } else {
                // Validation failures are reported to the listener synchronously on the calling
                // thread before null is returned, so listener must be non-null on every path.
                listener.onFailed(extra, ErrorMsg.FILE_SIZE_ZERO);
                logger.debug("[uploader] Upload file not exist or length zero: " + extra.getFilePath());
            }
        }
        else {
            listener.onFailed(extra, ErrorMsg.UPLOAD_PARAMETER_EMPTY);
            logger.debug("[uploader] Upload file parameters empty");
        }
        return uploader;
    }

    public void commitStreaming(long timeout, OnFileUploadListener listener) {
        if (closeV2) {
            uploaderV1.commitStreaming(timeout, listener);
        } else {
            commitStreammingV2(timeout, listener);
        }
    }

    private void commitStreammingV2(long timeout, final OnFileUploadListener listener) {
        logger.info("[uploader] commitStreaming %s", upFileItem.getFileName());
        final UploadManager manager = UploadManager.getInstance();
        // Installs a listener that logs only at debug level, without PerfLogger or StatReporter,
        // and does so before commitUploadStream so it is present when the commit completes.
        upFileItem.updateUploadListener(new OnFileUploadListener() {
            @Override
            public void onSuccess(Map<String, String> resMapping) {
                logger.debug("[uploader] stream onSuccess, file " + upFileItem.getFileName() + ", size " + upFileItem.getFileLen());
                listener.onSuccess(resMapping);
            }

            @Override
            public void onFailed(UploaderExtra extra, ErrorMsg.EStatus errorStatus) {
                logger.debug("[uploader] stream onFailed, file " + upFileItem.getFileName() + ", size " + upFileItem.getFileLen());
                listener.onFailed(extra, errorStatus);
            }

            @Override
            public void onUploadProcess(UploaderExtra extra, int total, int offset) {
                listener.onUploadProcess(extra, total, offset);
            }
        });
        manager.commitUploadStream(upFileItem);
    }

    /**
     * Writes straight to upFileItem, which only instances built by uploadFileV2 hold.
     */
    public void setPrivate(boolean isPrivate) {
        upFileItem.isPrivate = isPrivate;
    }

    public interface OnFileUploadListener {

        public void onSuccess(Map<String, String> urlMapping);

        public void onFailed(UploaderExtra extra, ErrorMsg.EStatus errorStatus);

        public void onUploadProcess(UploaderExtra extra, int length, int process);
    }

}
