/*
 * Times each uploaded segment and adds its size and duration to the owning file's history, which
 * is cached in memory and written to storage through the DAO proxy after every change. A caller
 * brackets each segment with startRecord and endRecord, or calls cleanRecord to drop the timer
 * without counting the segment. provide looks a history up in the cache, then in storage, and
 * otherwise creates and saves a new one. isUploadEnd reads that history to decide completion.
 * Every public method synchronizes on the watcher, so the two maps are never changed concurrently
 * through them.
 */
package com.alibaba.sharkupload.core.history;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;

import java.util.HashMap;

public class SegmentWatcher implements ISegmentRecorder, ISegmentProvider {
    private static final String TAG = "SegmentWatcher";
    /**
     * Holds at most 60 histories by count; one evicted here is reloaded from storage by provide.
     */
    public LruCache<FileKey, FileHistory> historyHashMap = new LruCache<>(10 * 6);
    /**
     * Start time in milliseconds for each segment that is timed but not yet ended or cleaned.
     */
    public HashMap<FileSegment, Long> timeHashMap = new HashMap<>();

    private FileHistoryDaoProxy fileHistoryDaoProxy;

    public SegmentWatcher(FileHistoryDaoProxy fileHistoryDaoProxy) {
        this.fileHistoryDaoProxy = fileHistoryDaoProxy;
    }

    @Override
    public synchronized void startRecord(FileSegment segment) {
        timeHashMap.put(segment, System.currentTimeMillis());
    }


    @Override
    public synchronized void endRecord(FileSegment segment) {
        // startRecord must already have run for this segment; its start time is removed here, so
        // the map does not grow with finished segments.
        long startTime = timeHashMap.remove(segment);
        segment.costTime = System.currentTimeMillis() - startTime;

        long cost = segment.costTime;

        // Speed is bytes per millisecond, e.g. 1,048,576 bytes in 512 ms gives 2048.0; a zero cost
        // uses the size itself so there is no division by zero.
        segment.uploadspeed = cost == 0 ? 1.0f * segment.size : 1.0f * segment.size / cost;

        FileHistory hisroty = provide(segment.fileKey);

        hisroty.uploadedSize += segment.size;
        hisroty.costTime += segment.costTime;
        hisroty.lastUploadIndex = segment.index;

        // The segment list lives only in memory; the entity written to storage carries just the
        // aggregate fields.
        hisroty.history.add(segment);

        LogProxy.getInstance().i(TAG, "endRecord() " + "分片大小=" + segment.size + ",起始位置=" + segment.startPosition + ",上传耗时=" + segment.costTime + ",上传速度=" + segment.uploadspeed + ",key" + segment.fileKey);

        replaceIntoDataBase(segment.fileKey, hisroty);
    }

    @Override
    public synchronized void cleanRecord(FileSegment segment) {
        timeHashMap.remove(segment);
    }

    @Override
    public synchronized void deleteFileHistory(FileKey fileKey) {
        deleteFormDataBase(fileKey);
        historyHashMap.remove(fileKey);
    }

    @Override
    public synchronized FileHistory provide(FileKey fileKey) {
        FileHistory history = historyHashMap.get(fileKey);
        if (history != null) {
            return history;
        }

        history = queryFromDataBase(fileKey);
        if (history != null) {
            historyHashMap.put(fileKey, history);
            return history;
        }

        // A history found nowhere is created and saved at once, so later lookups find it in
        // storage even after eviction.
        history = FileHistory.generateFileHistory(fileKey);
        historyHashMap.put(fileKey, history);
        replaceIntoDataBase(fileKey, history);

        return history;
    }


    @Override
    public synchronized boolean isUploadEnd(FileKey fileKey) throws Exception {
        FileHistory fileHistory = provide(fileKey);

        // Nothing uploaded means not finished. Completion needs the uploaded total to equal the
        // file size exactly and a non-empty result. A full upload with no result clears the
        // history from cache and storage and throws code 65442, so the next attempt starts from
        // zero.
        if (fileHistory.uploadedSize == 0) {
            return false;
        }

        if (fileHistory.uploadedSize == fileHistory.fileSize) {
            if (TextUtils.isEmpty(fileHistory.uploadResult)) {
                deleteFileHistory(fileKey);
                throw new UploadException(65442, "上传成功，但是没有返回文件服务端地址");
            }
            return true;
        }

        return false;
    }

    private FileHistory queryFromDataBase(FileKey fileKey) {
        return fileHistoryDaoProxy.queryFileHistory(fileKey);
    }

    private void replaceIntoDataBase(FileKey fileKey, FileHistory fileHistory) {
        fileHistoryDaoProxy.replaceFileHistory(fileKey, fileHistory);
    }


    private void deleteFormDataBase(FileKey fileKey) {
        fileHistoryDaoProxy.deleteFileHistory(fileKey);
    }


}
