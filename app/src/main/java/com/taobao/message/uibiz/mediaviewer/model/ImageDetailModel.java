/*
 * Builds a private copy of the caller's image bucket from the props, then hands it to a callback
 * as tasks run on a scheduler. loadModel saves its callback and reports the image list with the
 * start index. loadMore pages more media into that same bucket and reports the refreshed list
 * through the saved callback, so it does nothing until loadModel has run. Both methods act only
 * when type is 1.
 */
package com.taobao.message.uibiz.mediaviewer.model;

import com.taobao.message.kit.core.DefalutScheduler;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.mediapick.media.query.PhotoChooseHelper;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.ArrayList;

/**
 * 图上详情的数据model
 */
public class ImageDetailModel implements IImageDetailModel {
    private static final String TAG = "ImageDetailModel";

    private static final String CVS_TYPE_KEY = "cvsType";

    private int curIndex;
    /**
     * The constructor always replaces this default with props.type.
     */
    private int type = 1;
    private ImageBucket bucket;
    private IMessageLoadCallback mCallback;
    private boolean enableVideo;
    private Scheduler mScheduler = new DefalutScheduler();
    private ImageDetailContract.Props props;

    public ImageDetailModel(ImageDetailContract.Props props) {
        this.props = props;

        type = props.type;

        // Without a bucket in props, an empty ImageBucket is kept instead of null, so the "BUCKET
        // IS Null" branches run only if fetchImageBucket returns null.
        bucket = new ImageBucket();
        if (props.bucket != null) {
            bucket.setBucketId(props.bucket.getBucketId());
            bucket.setBucketName(props.bucket.getBucketName());
            bucket.setCount(props.bucket.getCount());
            bucket.setStartQueryId(props.bucket.getStartQueryId());
            bucket.setStartQueryTime(props.bucket.getStartQueryTime());
            // Copying the list means pages added to this bucket later leave the caller's list
            // unchanged.
            bucket.setImageList(new ArrayList<>(props.bucket.getImageList()));
            bucket = PhotoChooseHelper.fetchImageBucket(bucket);
        }
        curIndex = props.curIndex;
        enableVideo = props.enableVideo;

    }

    @Override
    public void loadModel(IMessageLoadCallback callback) {
        if (type == 1) {
            // The callback is stored for loadMore, which runs only while a callback is stored.
            mCallback = callback;
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.i("BaseRunnable", "loadModel type=1 bucket=" + bucket);
                    if (callback != null) {
                        if (bucket != null) {
                            // curIndex is passed as given; the bounds check below guards only the
                            // log line.
                            callback.onSuccess(bucket.getImageList(), curIndex);

                            if (bucket.getImageList() != null && curIndex >= 0
                                    && curIndex < bucket.getImageList().size()
                                    && bucket.getImageList().get(curIndex) != null) {
                                MessageLog.e("BaseRunnable", "message:" + bucket.getImageList().get(curIndex).getImagePath());
                            }
                        } else {
                            callback.onFail("FAIL", "BUCKET IS Null", null);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void loadMore() {
        if (type == 1) {
            mScheduler.run(new BaseRunnable() {
                @Override
                public void execute() {
                    MessageLog.i("BaseRunnable", "loadModel type=1 bucket=" + bucket);
                    if (mCallback != null) {
                        if (bucket != null) {
                            // The page call's return value is ignored; the refresh then reads the
                            // bucket's list as it stands after the call.
                            PhotoChooseHelper.loadMediaListPage(enableVideo, bucket, 60L);
                            mCallback.onRefresh(bucket.getImageList());
                        } else {
                            mCallback.onFail("FAIL", "BUCKET IS Null", null);
                        }
                    }
                }
            });
        }
    }
}
