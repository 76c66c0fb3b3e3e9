/*
 * Hosts a media-pick client that shows local videos in a three-column multi-select grid. Picks and
 * unpicks go to the IMediaPickAction callback. Tapping a video ends the picker: handleResult puts
 * that video's URI string into the result intent and finishes the Activity. Bucket filtering,
 * unpick sync and refresh go straight to the client, which initView creates during construction.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.content.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.business.mediapick.MediaPickUtil;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.BaseMediaPickView;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.IMediaPickBucketAction;
import com.alibaba.wireless.video.tool.practice.business.mediapick.content.cell.LCPageVideoCell;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IDataState;
import com.alibaba.wireless.video.tool.practice.business.mediapick.delegate.IMediaPickAction;
import com.taobao.android.mediapick.IMediaPickClient;
import com.taobao.android.mediapick.MediaPickClient;
import com.taobao.android.mediapick.datasource.AllMediaDataSource;
import com.taobao.android.mediapick.datasource.SimpleMediaDataSource;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.Media;
import com.taobao.android.mediapick.media.MediaBucket;

class MediaPickVideoView extends BaseMediaPickView implements IMediaPickBucketAction {
    private final IDataState mDataState;
    private IMediaPickClient mMediaPickClient;
    private IMediaPickAction mPickAction;
    MediaPickVideoView(Context context, IDataState dataState, IMediaPickAction action) {
        super(context);
        this.mDataState = dataState;
        // Assigned before initView, which registers the listener that reads this field.
        mPickAction = action;
        initView();
    }

    @Override
    public void filterBucket(MediaBucket bucket) {
        // media type 2: videos
        mMediaPickClient.setDataSource(new SimpleMediaDataSource(bucket, 2));
    }
    public void syncMediaUnpick(LocalMedia host) {
        // Passes -1 instead of a grid position. onMediaUnPicked forwards the unpick whatever the
        // position.
        mMediaPickClient.unPickMedia(host, -1);
    }
    private void initView() {
        mMediaPickClient = MediaPickClient.create((Activity) getContext());
        this.addView(mMediaPickClient.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        IMediaPickClient.UISytle uiStyle = new IMediaPickClient.UISytle();
        uiStyle.columnCount = 3;
        uiStyle.gapWidth = 4;
        uiStyle.gapColor = Color.BLACK;
        // Uses the same grid settings as the image picker and a max count taken from
        // MediaPickUtil. It starts on all videos until filterBucket replaces the source.
        mMediaPickClient.setPickMode(IMediaPickClient.PickMode.MUTIP);
        mMediaPickClient.setUIStyle(uiStyle);
        mMediaPickClient.setMaxPickCount(MediaPickUtil.getMaxSelectedCount(getContext()));
        mMediaPickClient.setDataSource(new AllMediaDataSource(2));
        mMediaPickClient.setListener(new IMediaPickClient.EventListener() {
            @Override
            public void onMediaPicked(Media media, int position) {
            // Only non-negative positions reach the action, so a pick reported with -1 is not
            // passed back into it.
            if (position>=0) {
                mPickAction.handleMediaPick((LocalMedia) media);
            }
            }

            @Override
            public void onMediaUnPicked(Media media, int position) {
                mPickAction.handleMediaUnpick((LocalMedia) media);
            }

            @Override
            public void onMediaClicked(Media media, int position) {
                // A tap returns this video to the caller instead of opening a preview.
                handleResult((LocalMedia) media);
            }
        });
        mMediaPickClient.registerCell(LCPageVideoCell.class);
        ((RecyclerView) mMediaPickClient.getView()).addItemDecoration(mItemDecoration);
    }
    private void handleResult(LocalMedia host) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the URI string from the "videoURL" extra together with RESULT_OK. The
        // result is set before finish so it is delivered when the Activity closes.
        bundle.putString("videoURL", host.uri.toString());
        intent.putExtras(bundle);
        ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
        ((Activity) getContext()).finish();
    }
    public void notifyDataChange(){
        mMediaPickClient.notifyDataChange();
    }
}
