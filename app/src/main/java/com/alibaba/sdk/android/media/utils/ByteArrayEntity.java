/*
 * Wraps a slice of a byte array as an upload request body and writes it to an output stream. With
 * a progress listener the slice is written in chunks whose size grows with the body length, the
 * upload state is checked before each chunk and progress is reported after it; for block uploads
 * the per-block position goes into UploadInfo instead. Without a listener the whole slice is
 * written in one call.
 */
package com.alibaba.sdk.android.media.utils;

import com.alibaba.sdk.android.media.upload.Upload;
import com.alibaba.sdk.android.media.upload.UploadInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteArrayEntity implements Cloneable {

    /**
     * 支持进度上报，最大拆分数
     */
    private static final int maxStep = 1024;
    /**
     * 支持进度上报，最小拆分数
     */
    private static final int minStep = 2;

    private final byte[] buffer;
    private final int off;
    private final int len;
    private String content_type_value;
    private final TransferProgressHelper progressHelper;
    private final int progressStep;

    public ByteArrayEntity(byte[] b, ProgressListener listener, int blockIndex) {
        this(b, 0, b.length, listener, blockIndex);
    }

    public ByteArrayEntity(byte[] b, int off, int len, ProgressListener listener, int blockIndex) {
        super();
        // Rejects a slice that falls outside b; the off + len < 0 test catches int overflow.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) < 0) || ((off + len) > b.length)) {
            throw new IndexOutOfBoundsException("off: "
                    + off + " len: " + len + " b.length: " + b.length);
        }
        this.buffer = b;
        this.off = off;
        this.len = len;
        this.progressHelper = new TransferProgressHelper(listener, blockIndex);
        this.progressStep = initProgressStep();
    }

    private int initProgressStep() {
        // len/1024/20 in KiB, clamped to 2..1024 KiB: len 5,000 gives 0, raised to 2, so 2048-byte
        // chunks; 10,000,000 gives 488, so 499,712 bytes; from 20 MiB up the step stays at 1 MiB.
        return Math.min(maxStep, Math.max(len / maxStep / 20, minStep)) * 1024;
    }

    public long getContentLength() {
        return this.len;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(this.buffer, this.off, this.len);
    }

    public String getContentType() {
        return this.content_type_value;
    }

    public void setContentType(String content_type_value) {
        this.content_type_value = content_type_value;
    }

    /**
     * 如果块的状态在写数据的过程中改变了（由UPLOADING变成其他状态），
     * 则该块将停止写数据，直接返回。此时已经上报的进度不会回溯。
     */
    public void writeTo(final OutputStream out) throws IOException {
        //有监听器，要支持进度的上报
        if (progressHelper.listener != null) {
            writeWithProgress(out);
        } else {
            //无监听器，不支持进度的上报
            out.write(this.buffer, this.off, this.len);
            out.flush();
        }
        //最后流要刷新一下。
        out.flush();
    }

    private void writeWithProgress(final OutputStream out) throws IOException {
        int writePos = 0;
        //获取还缺多少数据。
        int len = this.len - writePos;
        int writeLen = this.progressStep;
        //更新每次要写多少，再更新进度。
        while (writePos < this.len) {
            // The last chunk shrinks to what is left: with len 5,000 and step 2048 the writes are
            // 2048, 2048 and 904 bytes, reporting 2048, 4096 and 5000 of 5000.
            writeLen = (len >= writeLen) ? writeLen : len;
            // Checked before each chunk, so a state change stops writing at a chunk boundary
            // without an exception and the caller sees a normal return.
            if (!progressHelper.isTaskStatusUploading()) {
                MediaLog.w("ByteArrayEntity", "Task's status is not UPLOADING, stop writing date.");
                return;
            }
            out.write(buffer, off + writePos, writeLen);
            writePos += writeLen;
            len = this.len - writePos;
            progressHelper.transfer(writePos, this.len);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields only, so a clone shares the same buffer and progress helper.
        return super.clone();
    }

    /**
     * 进度帮助类
     */
    private class TransferProgressHelper {
        final ProgressListener listener;
        private final int blockIndex;
        private boolean isBlock = false;
        private final UploadInfo blockUploadInfo;

        public TransferProgressHelper(ProgressListener listener, int blockIndex) {
            this.listener = listener;
            this.blockIndex = blockIndex;
            UploadInfo uploadInfo = null;
            if (listener instanceof UploadInfo) {
                uploadInfo = (UploadInfo) listener;
            }
            this.blockUploadInfo = uploadInfo;
            checkIsBlock();
        }

        /**
         * For block uploads the absolute position is stored per block in UploadInfo and the
         * listener receives 0 as the position, with the block total as the length.
         */
        public void transfer(long writePos, long len) {
            if (isBlock) {
                blockUploadInfo.setUploadProgress(blockIndex, writePos);
                writePos = 0;
            }
            listener.transferred(writePos, len);
        }

        public boolean isTaskStatusUploading() {
            return blockUploadInfo.getState() == Upload.UploadImpl.UploadState.UPLOADING;
        }

        private void checkIsBlock() {
            if (blockIndex < 0) {
                isBlock = false;
            }
            if (blockUploadInfo != null) {
                isBlock = blockUploadInfo.isBlockUpload();
            }
        }
    }
}
