/*
 * Loads media albums, and pages of media within an album, off the UI thread by sending each
 * request through an android.widget.Filter, with the constraint string naming the task.
 * performFiltering runs the matching task on the Filter's worker thread. publishResults then
 * passes the result to the listener on the thread that called filter. Both tasks share bucketList
 * and currentIndex with the calling thread, and onDestroy stops further work and callbacks.
 */
package com.taobao.message.ui.biz.mediapick.model;

import android.widget.Filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.mediapick.base.IMediaPickModel;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaPickModel implements IMediaPickModel {
    private static final String TAG = "MediaPickModel";
    public static final int BUCKETPAGECOUNT =10;
    public static final int IMAGEPAGECOUNT =60;
    public static final String load_Data_Task = "loadDataTask";
    public static final String load_Normal_Bucket_More = "loadNormalBucketMore";
    private OnLoadDataLisenter onLoadDataLisenter;
    /**
     * One Filter serves both request types, so they run one at a time. A new request also drops
     * any earlier request that has not started yet.
     */
    private MultiPickGalleryFilter mFilter = new MultiPickGalleryFilter();
    private boolean enableVideo = true;
    private List<ImageBucket> bucketList = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Atomic so that the flag set by onDestroy on the calling thread is seen by the worker thread.
     */
    private AtomicBoolean isDestroy = new AtomicBoolean(false);
    private CancelableTask loadDataTask = new CancelableTask() {
        @Override
        public ImageBucket cancelableRun() {
            // Runs on the worker thread and fills the shared bucketList with a page size of 10.
            // The task result is the first bucket, or null when there is none.
            PhotoChooseHelper.loadImageAndVideoBucketList(enableVideo,
                    bucketList,BUCKETPAGECOUNT);
            return bucketList.isEmpty() ? null : bucketList.get(0);
        }
    };
    private CancelableTask loadNormalBucketMore = new CancelableTask() {
        @Override
        public ImageBucket cancelableRun() {
            // currentIndex comes from the last loadMediaMore call. An index past the end yields
            // null, so no callback is made.
            if (bucketList == null || currentIndex >= bucketList.size()) {
                return null;
            }

            ImageBucket currentImageBucket = bucketList.get(currentIndex);
            if (currentImageBucket == null) {
                return null;
            }
            // Passes a page size of 60 and loads into the chosen bucket itself. That same object
            // is then returned to the listener.
            PhotoChooseHelper.loadMediaListPage(enableVideo,
                    currentImageBucket, IMAGEPAGECOUNT);
            return currentImageBucket;
        }
    };

    @Override
    public void loadMediaMore(int imageBucketIndex) {
        // Set before the request is queued but read only when the worker runs it. A later call
        // made before then therefore changes which bucket gets loaded.
        currentIndex = imageBucketIndex;

        mFilter.filter(load_Normal_Bucket_More);
    }

    @Override
    public void loadBucketMore() {
        mFilter.filter(load_Data_Task);
    }

    @Override
    public void onDestroy() {
        isDestroy.set(true);
    }

    @Override
    public void setEnableVideo(boolean enableVideo){
        this.enableVideo = enableVideo;
    }

    public class MultiPickGalleryFilter extends Filter {


        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Returning null makes publishResults skip the callback.
            if (isDestroy.get()) {
                return null;
            }
            FilterResults results = new FilterResults();
            TaskFilterResults filterResults = new TaskFilterResults();
            // The constraint travels with the result so that publishResults can tell which task
            // produced it.
            filterResults.constraint = constraint;

            if (load_Data_Task.equals(constraint)) {
                MessageLog.e(TAG, " start load image");
                filterResults.imageBucket = loadDataTask.cancelableRun();
                MessageLog.e(TAG, " end load image");
            } else if (load_Normal_Bucket_More.equals(constraint)) {
                filterResults.imageBucket  = loadNormalBucketMore.cancelableRun();

            }
            results.values = filterResults;
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Checked again because onDestroy may be called while the worker is still running.
            if (isDestroy.get()) {
                return;
            }
            if (results == null || results.values == null) {
                return;
            }

            TaskFilterResults taskFilterResults = (TaskFilterResults) results.values;
            // A task that produced no bucket reports nothing to the listener, except the bucket
            // load, which still reports its (possibly empty) list.
            if (taskFilterResults.imageBucket == null
                    && !load_Data_Task.equals(taskFilterResults.constraint)) {
                return;
            }
            if (load_Data_Task.equals(taskFilterResults.constraint)) {
                if(onLoadDataLisenter!=null){
                    // The listener gets a read-only view of the live bucketList, not a copy, so
                    // later loads change what it sees.
                    onLoadDataLisenter.onLoadData(Collections.unmodifiableList(bucketList));
                }
            } else if (load_Normal_Bucket_More.equals(taskFilterResults.constraint)) {
                if(onLoadDataLisenter!=null){
                    onLoadDataLisenter.onLoadNormalBucketMore(taskFilterResults.imageBucket);
                }
            }
        }
    }

    public static class TaskFilterResults {
        public ImageBucket imageBucket;
        public CharSequence constraint;
    }


    public static abstract class CancelableTask {
        public abstract ImageBucket cancelableRun();
    }


    @Override
    public void setOnLoadDataLisenter(OnLoadDataLisenter onLoadDataLisenter) {
        this.onLoadDataLisenter = onLoadDataLisenter;
    }
}
