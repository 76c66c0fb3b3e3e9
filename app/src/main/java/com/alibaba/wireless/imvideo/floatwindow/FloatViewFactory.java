/*
 * Builds the small floating view shown during a voice or video call and keeps its elapsed-time
 * label in step with VideoEngine. getFloatView inflates a voice or video layout sized in dp. For
 * video, it attaches a renderer or a placeholder icon for the local or remote side. It then
 * registers this object as the engine's time listener. onTimeUpdate refreshes the label until
 * unregister drops it, and tapping the view goes back to the full call screen and removes the
 * floating window.
 */
package com.alibaba.wireless.imvideo.floatwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.TimeUpdateListener;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.util.AppUtil;

import org.webrtc.SurfaceViewRenderer;

class FloatViewFactory implements TimeUpdateListener {

    /**
     * Once unregister sets this to null, onTimeUpdate skips the label but still runs the chat-room
     * sync step.
     */
    private TextView mVoiceTimeTv;

    public View getFloatView(boolean ifRemote) {
        View floatView = null;
        LayoutInflater inflater = LayoutInflater.from(AppUtil.getApplication());
        // Converts the dp sizes below to pixels; for example, 67 dp at density 3.0 is 201 px.
        float scaleDensity = AppUtil.getApplication().getResources().getDisplayMetrics().density;
        FrameLayout floatViewFrameLayout;
        if (VideoEngine.getInstance().isVoiceChat()) {
            floatViewFrameLayout = (FrameLayout) inflater.inflate(R.layout.chat_voice_float_layout, null);
            FrameLayout.LayoutParams floatLP = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The voice view is 67 x 75 dp and the video view is 86 x 147 dp. FloatViewManager
            // copies these layout params into the window size.
            floatLP.width = (int) (67f * scaleDensity);
            floatLP.height = (int) (75f * scaleDensity);
            floatViewFrameLayout.setLayoutParams(floatLP);
        } else {
            floatViewFrameLayout = (FrameLayout) inflater.inflate(R.layout.chat_video_float_layout, null);
            FrameLayout.LayoutParams floatLP = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            floatLP.width = (int) (86f * scaleDensity);
            floatLP.height = (int) (147f * scaleDensity);
            floatViewFrameLayout.setLayoutParams(floatLP);
            // Only the video branch binds a renderer or an icon; the voice branch only gets the
            // timer label below.
            initImage((AlibabaImageView) floatViewFrameLayout.findViewById(R.id.float_icon), (SurfaceViewRenderer) floatViewFrameLayout.findViewById(R.id.float_video_view), ifRemote);
        }

        // Looked up in both layouts; if a layout has no voice_time_tv, this is null and
        // setVoiceTime does nothing.
        mVoiceTimeTv = (TextView) floatViewFrameLayout.findViewById(R.id.voice_time_tv);
        // Shows the current engine time at once instead of waiting for the next tick, then makes
        // this factory the engine's time listener.
        setVoiceTime(VideoEngine.getInstance().getTime());
        VideoEngine.getInstance().setVideoTimeUpdateListener(FloatViewFactory.this);

        floatViewFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLogHelper.eventSwitchFloatView("0");
                ChatNavHelper.callZoom();
                // Removing the window also calls unregister on this same factory, which drops the
                // label reference.
                FloatViewManager.getInstance().removeFloatView();
            }
        });

        floatView = floatViewFrameLayout;
        return floatView;
    }

    /**
     * Shows the chosen side's avatar icon when that side's video is off. Otherwise it clears both
     * of the engine's local and remote views before attaching the renderer to the one side.
     */
    private void initImage(AlibabaImageView imageView, SurfaceViewRenderer videoView, boolean ifRemote) {
        if (ifRemote) {
            if (VideoEngine.getInstance().isRemoteVideoDisable()) {
                imageView.setVisibility(View.VISIBLE);
                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                imageService.bindImage(imageView, VideoEngine.getInstance().getRemoteIcon());
            } else {
                VideoEngine.getInstance().setLocalView(null);
                VideoEngine.getInstance().setRemoteView(null);
                imageView.setVisibility(View.GONE);
                VideoEngine.getInstance().setRemoteView(videoView);
            }
        } else {
            if (VideoEngine.getInstance().isCameraDisable()) {
                imageView.setVisibility(View.VISIBLE);
                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                imageService.bindImage(imageView, VideoEngine.getInstance().getLocalIcon());
            } else {
                VideoEngine.getInstance().setLocalView(null);
                VideoEngine.getInstance().setRemoteView(null);
                imageView.setVisibility(View.GONE);
                VideoEngine.getInstance().setLocalView(videoView);
            }
        }
    }


    public void unregister() {
        mVoiceTimeTv = null;
    }

    @Override
    public void onTimeUpdate(int time) {
        if (null != mVoiceTimeTv) {
            setVoiceTime(time);
        }
        // Only in chat-room mode with open type start_chat_room, the connected state is synced
        // when time % 10 == 1, that is at 1, 11, 21 and so on.
        if (VideoEngine.getInstance().isChatRoomMode() && "start_chat_room".equals(VideoEngine.getInstance().getOpenType())) {
            if (time % 10 == 1) {
                VideoChatRequestApi.syncVideoCallState("video_call_connected", VideoEngine.getInstance().getRemoteUserId(), VideoEngine.getInstance().getCallId());
            }
        }
    }

    private void setVoiceTime(int time) {
        if (mVoiceTimeTv != null) {
            // For example, 3725 gives "1:02:05" and 125 gives "02:05". Below 3600, the % 3600
            // changes nothing, so minutes are simply time / 60.
            if (time >= 3600) {
                mVoiceTimeTv.setText(String.format("%d:%02d:%02d", (time / 3600), (time % 3600) / 60, (time % 60)));
            } else {
                mVoiceTimeTv.setText(String.format("%02d:%02d", (time % 3600) / 60, (time % 60)));
            }
        }
    }

}
