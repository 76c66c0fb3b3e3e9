/*
 * Presenter wrapper for the video-picking grid. It builds one MediaPickVideoView from the context,
 * the data-state object and the pick-action callback, returns it from getView, and forwards bucket
 * filtering, unpick sync and data refresh to it unchanged.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.video;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.IMediaPickBucketAction;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IDataState;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IMediaPickAction;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.MediaBucket;

public class MediaPickVideoPresenter extends BasePresenter implements IMediaPickBucketAction {
    private final IDataState mDataState;
    private final MediaPickVideoView mMediaPickVideoView;
    public MediaPickVideoPresenter(Context context,IDataState dataState,IMediaPickAction action) {
        super(context);
        this.mDataState = dataState;
        // Built once, so getView and each forwarding method act on the same view instance.
        mMediaPickVideoView = new MediaPickVideoView(context,dataState,action);
    }

    public void syncMediaUnpick(LocalMedia host) {
        mMediaPickVideoView.syncMediaUnpick(host);
    }

    @Override
    public View getView() {
        return mMediaPickVideoView;
    }

    @Override
    public void filterBucket(MediaBucket bucket) {
        mMediaPickVideoView.filterBucket(bucket);
    }
    public void notifyDataChange(){
        mMediaPickVideoView.notifyDataChange();
    }
}
