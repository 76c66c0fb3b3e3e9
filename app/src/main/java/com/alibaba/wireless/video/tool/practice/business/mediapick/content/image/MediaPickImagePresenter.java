/*
 * Presenter wrapper for the image-picking grid. It creates one MediaPickImageView from the context
 * and the pick-action callback, and forwards bucket filtering, unpick sync, selection sync and
 * data refresh to it unchanged. getView returns that same view, so callers host it and drive it
 * through this presenter.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.image;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.IMediaPickBucketAction;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IImageSync;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IMediaPickAction;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.MediaBucket;

import java.util.List;

public class MediaPickImagePresenter extends BasePresenter implements IMediaPickBucketAction, IImageSync {
    private final MediaPickImageView mMediaPickImageView;
    public MediaPickImagePresenter(Context context, IMediaPickAction action) {
        super(context);
        // The view is built once and held in a final field, so getView and every forwarding method
        // reach the same instance.
        mMediaPickImageView = new MediaPickImageView(context,action);
    }

    @Override
    public View getView() {
        return mMediaPickImageView;
    }

    @Override
    public void filterBucket(MediaBucket bucket) {
        mMediaPickImageView.filterBucket(bucket);
    }
    public void syncMediaUnpick(LocalMedia host) {
        mMediaPickImageView.syncMediaUnpick(host);
    }

    @Override
    public void syncSelectedImageList(List<LocalMedia> selectedLocalMediaList) {
        mMediaPickImageView.syncSelectedImageList(selectedLocalMediaList);
    }

    public void notifyDataChange() {
        mMediaPickImageView.notifyDataChange();
    }
}
