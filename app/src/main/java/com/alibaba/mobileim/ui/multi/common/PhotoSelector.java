/*
 * Holds the query settings for reading photos: page size, a start and end time, a starting id, an
 * album bucket id and a file-size cap. The field defaults come from the static constants: page
 * size Integer.MAX_VALUE, start time and start id Long.MAX_VALUE, end time 0, the all-bucket id
 * and MAX_SIZE as the cap. Both constructors set every field except maxSize, and only the
 * six-argument one sets that.
 */
package com.alibaba.mobileim.ui.multi.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 照片筛选
 *
 */
public class PhotoSelector {

    public int pageCount = Integer.MAX_VALUE;

    public long startTime = START_DATE;

    public long endTime = END_DATE;

    public long startId = START_ID;

    /**
     * {@link android.provider.MediaStore.Images.ImageColumns#BUCKET_ID}
     * {@link android.provider.MediaStore.Images.ImageColumns#BUCKET_DISPLAY_NAME}
     */
    public String bucketId = ALL_BUCKET_ID; // 所有相册

    /**
     * The five-argument constructor keeps this default, read from the non-final static MAX_SIZE
     * when the object is created. Reassigning MAX_SIZE changes the cap of later instances only.
     */
    public long maxSize = MAX_SIZE;

    static {
        ReportUtil.addClassCallTime(562228150);
    }

    public static String MAX_VIDEO_SIEZ = "314572800000";
    /**
     * Long.MAX_VALUE as the default cap means no size limit unless a caller sets one.
     */
    public static long MAX_SIZE = Long.MAX_VALUE;
    public static final String ALL_BUCKET_ID = "photochoose_all_bucket";

    public static final long START_DATE = Long.MAX_VALUE;

    public static final long END_DATE = 0;

    public static final long START_ID = Long.MAX_VALUE;

    public static final long END_ID = 0;

    /**
     * Leaves maxSize at MAX_SIZE, while page size, times, start id and bucket all come from the
     * arguments.
     */
    public PhotoSelector(int pageCount, long startTime, long endTime, long startId, String bucketId) {
        this.pageCount = pageCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startId = startId;
        this.bucketId = bucketId;
    }

    /**
     * Same as the five-argument constructor, but also sets the size cap.
     */
    public PhotoSelector(int pageCount, long startTime, long endTime, long startId, String bucketId, long maxSize) {
        this.pageCount = pageCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startId = startId;
        this.bucketId = bucketId;
        this.maxSize = maxSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }


    @Override
    public String toString() {
        return "PhotoSelector{" +
                "pageCount=" + pageCount +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startId=" + startId +
                ", bucketId='" + bucketId + '\'' +
                ", maxSize=" + maxSize +
                '}';
    }
}
