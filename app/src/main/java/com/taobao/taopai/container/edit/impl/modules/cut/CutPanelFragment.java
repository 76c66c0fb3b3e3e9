/*
 * Shows the video trimming panel, where a SeekLineLayout with left and right handles drives the
 * player and sends the chosen range to the VideoEditor for cutting. onViewCreated takes the
 * PlayerController and VideoEditor from the module's editor session and registers an observer that
 * mirrors player events onto the timeline. It also wires the timeline callbacks. onDestroyView
 * unregisters the observer from the session. lastLeft and lastRight remember the last range sent,
 * so an unchanged range does not start another cut.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;

/**
 * Fragment: 裁剪视频
 */

public final class CutPanelFragment extends CustomFragment<CutPanelFragmentEditorModule> {

    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;

    private SeekLineLayout mSeekLineLayout;
    private long lastLeft;
    private long lastRight;

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_cut_panel,null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is added to this session and later removed from
        // getModule().getEditorSession(), so the pair only matches while the module returns the
        // same session.
        MediaEditorSession session = getModule().getEditorSession();
        mPlayerController = session.getPlayController();
        mVideoEditor = session.getVideoEditor();
        session.addObserver(observer);

        mSeekLineLayout = view.findViewById(R.id.edit_cut_seeklinelayout);

        // Arguments may name custom drawables for the handles, the handle centre and the shaded
        // area, plus a background colour; CustomManager turns each name into a resource id.
        if (null != getArguments()) {
            String seekbarLeft = getArguments().getString("key_seekBarLeft");
            String seekBarRight = getArguments().getString("key_seekBarRight");
            String seekBarLRCenter = getArguments().getString("key_seekBarLRCenter");
            String colorShader = getArguments().getString("key_colorShader");
            int seekbarLeftId = CustomManager.getInstance().getResourceId(seekbarLeft);
            int seekBarRightId = CustomManager.getInstance().getResourceId(seekBarRight);
            int seekBarLRCenterId = CustomManager.getInstance().getResourceId(seekBarLRCenter);
            int colorShaderId = CustomManager.getInstance().getResourceId(colorShader);
            mSeekLineLayout.setCustomSeekbarRes(seekbarLeftId,seekBarRightId,seekBarLRCenterId,colorShaderId);
            String moduleBgColor = getArguments().getString("key_module_bgcolor");
            // The background is changed only for a non-empty name whose id is not
            // Integer.MIN_VALUE; otherwise the layout keeps its own background.
            if (null != moduleBgColor && !"".equals(moduleBgColor)) {
                int moduleBgColorId = CustomManager.getInstance().getResourceId(moduleBgColor);
                if (moduleBgColorId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(),moduleBgColorId));
                }
            }
        }

        mSeekLineLayout.setAutoPlay(true);
        TimelineThumbnailer timelineThumbnailer = mVideoEditor.createTimelineThumbnailer();
        // The video duration is passed for both of initData's duration arguments.
        mSeekLineLayout.initData(timelineThumbnailer, mVideoEditor.getDurationMs(),mVideoEditor.getDurationMs());
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            // Scrubbing seeks and then pauses, which leaves playback stopped on the chosen frame.
            @Override
            public void seekTo(int progressMs) {
                if (mPlayerController != null) {
                    mPlayerController.seekToTime(progressMs);
                    mPlayerController.pause();
                }
            }

            // The player always seeks to progressMs, but cutVideo runs only when isForward is
            // false.
            @Override
            public void restart(int progressMs, boolean isForward) {
                if (mPlayerController != null) {
                    mPlayerController.seekToTime(progressMs);
                }
                if (!isForward) {
                    cutVideo();
                }
            }

            // The min argument is not used; the toast text is fixed and says clips under three
            // seconds cannot be cut.
            @Override
            public void reachMin(long min) {
                ToastUtil.toastShowOnce(getContext(),"3秒以下视频不支持裁剪");
            }
        });
    }


    @Override public void onDestroyView() {
        getModule().getEditorSession().removeObserver(observer);
        super.onDestroyView();
    }

    /**
     * Translates session player events into timeline state. Play and pause set the timeline's
     * playing flag, progress passes the current time, and prepare runs the position animation. For
     * progress, value must be an Integer or the cast throws.
     */
    private final IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String state, Object value) {
            switch (state) {
                case "state_player_play":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;
                case "state_player_video_progress":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.updateCurrentTimeMillis((int) value);
                    }
                    break;
                case "state_player_pause":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;
                case "state_player_prepare":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEditorDataChanged(String action) {

        }

        @Override
        public void onCommandResponse(String event, Object param) {

        }
    };



    /**
     * Scales both handle positions by 1000 and returns if they equal the last submitted range. For
     * example, handles at 1500 and 4200 give 1,500,000 and 4,200,000, and a repeat call with the
     * same handles returns at once.
     */
    private void cutVideo(){
        if (lastLeft == mSeekLineLayout.getLeftProgress() * 1000L &&
                lastRight == mSeekLineLayout.getRightProgress() * 1000L){
            return;
        }
        // The range is recorded before the cut runs, so a failed cut is not retried for the same
        // handles.
        lastLeft = mSeekLineLayout.getLeftProgress() * 1000L;
        lastRight = mSeekLineLayout.getRightProgress() * 1000L;
        // Dividing by 1000 gives InfoCollect the unscaled handle positions.
        InfoCollect.getInstance().updateVideoCutInfo(lastLeft/1000,lastRight/1000);
        mVideoEditor.updateVideo(mSeekLineLayout.getLeftProgress() * 1000L,
                mSeekLineLayout.getRightProgress() * 1000L, new VideoEditor.ICutInterface() {
                    @Override public void onStartCut() {
                        showProgress();
                    }

                    @Override public void onFinishCut(boolean isFinish) {
                        dismissProgress();
                        // On failure the user sees a toast and the failure is reported through
                        // TPAppMonitorUtil.
                        if (!isFinish){
                            ToastUtil.toastShow(getContext(),"视频裁剪失败！");
                            TPAppMonitorUtil.commitVideoImprotFail("","2","fail to cut video");
                        }
                    }
                });

        // The tracking event fires as soon as updateVideo is called, without waiting for
        // onFinishCut.
        TPUTUtil.VideoEdit.onConfirmCut();
    }
}
