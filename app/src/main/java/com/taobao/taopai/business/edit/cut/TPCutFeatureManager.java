/*
 * Drives the video trim screen. The constructor binds a SeekLineLayout to the model's thumbnails
 * and duration, and routes its callbacks to the timeline for seeking and to cutVideo for applying
 * the chosen range. The host forwards player events to onTimeChanged, onTimelineChanged and
 * onPrimaryCompletion to keep the seek line in step, while showProgress and dismissProgress toggle
 * a lazily created loading view.
 */
package com.taobao.taopai.business.edit.cut;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.edit.CutFeatureFragment;
import com.taobao.taopai.business.edit.EditorHost;
import com.taobao.taopai.business.edit.EditorModel;
import com.taobao.taopai.business.edit.Timeline;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.share.LoadingView;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;

/**
 * 剪裁相关
 */

public class TPCutFeatureManager {

    private static final String TAG = "TPCutPreviewManager";
    private LoadingView mLoadingView;
    private final EditorHost editor;
    private SeekLineLayout mSeekLineLayout;
    private final EditorModel model;
    private final Timeline timeline;
    private final CutFeatureFragment host;
    private final Context mContext;

    public TPCutFeatureManager(CutFeatureFragment host, View root, EditorModel model) {

        this.host = host;
        this.model = model;
        // The host fragment's activity must implement EditorHost or this cast throws.
        this.editor = (EditorHost) host.getActivity();
        this.timeline = model.getTimeline();
        this.mContext = host.getContext();
        mSeekLineLayout = (SeekLineLayout) root.findViewById(R.id.edit_cut_seeklinelayout);
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.initData(model.createTimelineThumbnailer(), model.getDurationMillis(),
                model.getDurationMillis()
        );
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void seekTo(int currentTimeMillis) {
                if (timeline != null) {
                    // Milliseconds go to seconds here and back inside Timeline.seekTo, e.g. 1500
                    // ms → 1.5 s → 1500 ms; the pause leaves playback stopped at the new spot.
                    timeline.seekTo((float) currentTimeMillis / 1000);
                    timeline.pause();
                }
            }

            @Override
            public void restart(int currentTimeMillis, boolean hasStop) {
                if (timeline != null) {
                    timeline.seekTo((float) currentTimeMillis / 1000);
                }
                // With hasStop false the range is applied at once; otherwise only the playhead
                // moves.
                if (!hasStop) {
                    cutVideo();
                }

            }

            @Override
            public void reachMin(long miniDurationMillis) {
                ToastUtil.toastShowOnce(mContext, "3秒以下视频不支持裁剪");
            }


        });

    }

    public void onTimeChanged(long currentTime) {
        Log.e(TAG, "progressChanged: " + timeline.getCurrentTimeMillis());
        // Read from the timeline, which gives 0 while no player is attached.
        int currentTimeMillis = timeline.getCurrentTimeMillis();
        if (null != mSeekLineLayout) {
            mSeekLineLayout.updateCurrentTimeMillis(currentTimeMillis);
        }
    }

    public void onTimelineChanged(MediaPlayer2 player) {
        if (player.isPlaying()) {
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mSeekLineLayout.setTargetPlaying(false);
        }
    }

    public void onPrimaryCompletion() {
        if (null != mSeekLineLayout) {
            mSeekLineLayout.positionAnim();
        }
    }

    /**
     * Last applied range as progress times 1000, starting at 0; cutVideo checks them to skip
     * repeats.
     */
    long lastLeft;
    long lastRight;


    public void cutVideo() {
        // E.g. a cut at 2000–8000 stores 2000000 and 8000000, so an unchanged second call returns
        // here.
        if (lastLeft == mSeekLineLayout.getLeftProgress() * 1000 && lastRight == mSeekLineLayout.getRightProgress() * 1000) {
            return;
        }
        long startTime = mSeekLineLayout.getLeftProgress();
        long endTime = mSeekLineLayout.getRightProgress();
        boolean videoChanged = model.setVideoTimeRangeMillis(startTime, endTime);
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000;
        lastRight = mSeekLineLayout.getRightProgress() * 1000;
        // Only a real range change notifies the editor, but the confirm-cut event fires on every
        // call past the early return.
        if (videoChanged) {
            editor.onCutFinish();
        }
        TPUTUtil.VideoEdit.onConfirmCut();
    }


    public void showProgress() {
        // Built on first use; mContext must be an Activity or the cast throws.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView((Activity) mContext);
        }
        mLoadingView.updateProgressText(mContext.getResources().getString(R.string.taopai_recorder_loading));
        mLoadingView.show();
    }

    public void dismissProgress() {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }


}
