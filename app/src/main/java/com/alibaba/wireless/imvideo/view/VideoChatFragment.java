/*
 * Hosts the in-call screen of a video or voice chat: it builds the control bar, binds the two
 * video renderers to the singleton VideoEngine, and keeps avatars, covers and button icons in step
 * with the engine's state. onCreateView reads the open type from the activity intent and wires
 * every click listener. onStart must run after that: it binds the renderers through
 * handleVideoView, then refreshes the icons and avatars from the engine. The engine calls back
 * through onTimeUpdate for the call timer, and the host activity forwards back-press, remote-mute,
 * incoming-phone and headset events through the callback interfaces. Every way of ending the call
 * goes through hangupCall.
 */
package com.alibaba.wireless.imvideo.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.TimeUpdateListener;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.utils.Logger;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnHeadSet;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.imvideo.view.callback.IRemoteMute;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.artc.api.ArtcException;

import org.webrtc.SurfaceViewRenderer;

public class VideoChatFragment extends Fragment implements TimeUpdateListener, IOnBackPressed, IRemoteMute, IOnPhoneReceive, IOnHeadSet {

    private SurfaceViewRenderer mSmallVideoView;
    private SurfaceViewRenderer mLargeVideoView;
    private FrameLayout mLocalViewContainer;

    private TextView mDuration;
    private TextView mNickName;

    /**
     * Avatars shown over the renderers when the matching camera is off; mHeadBig is used for the
     * voice-chat layout.
     */
    private AlibabaImageView mHeadBig, mHeadSmall, mHeadFloat;
    /**
     * Dark covers that hide a renderer whose video is disabled; handleHead picks which party each
     * one stands for.
     */
    private View mUserMainViewCover, mUserLocalViewCover;

    // control bars
    private View mHangupView;
    private View mCameraSwitch;
    private ImageView actionHands;
    private ImageView cameraEnabler;
    private View mActionScreeenSwitcher;
    /**
     * Starts false and flips on each camera switch, only to choose the value logged for the switch
     * event.
     */
    private boolean isSelfie;
    LinearLayout mute;
    ImageView muteView;
    TextView muteText;

    /**
     * Resolved once, when the fragment is constructed, and used for every avatar binding.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    /**
     * Overwritten in onCreateView by the intent extra, which may be null; handleVideoView only
     * checks for "ZOOM", so any other value, null included, takes the normal call path.
     */
    private String mOpenType = "CALL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_chat, container, false);
        Intent intent = getActivity().getIntent();
        mOpenType = intent.getStringExtra("extra_open_type");
        initVideoViews(view);
        return view;
    }

    void initVideoViews(View view){
        mSmallVideoView = (SurfaceViewRenderer) view.findViewById(R.id.small_video_view);
        // The large renderer is looked up in the activity layout rather than in this fragment's
        // view, so it must already exist when this runs.
        mLargeVideoView = (SurfaceViewRenderer) getActivity().findViewById(R.id.large_video_view);
        // Layers the small renderer's surface above the large one, so the picture-in-picture stays
        // visible.
        mSmallVideoView.setZOrderMediaOverlay(true);
        mSmallVideoView.setEnableHardwareScaler(true);
        mute = (LinearLayout) view.findViewById(R.id.mute);
        muteView =  (ImageView) view.findViewById(R.id.iv_mute);
        muteText =  (TextView) view.findViewById(R.id.iv_mute_text);
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new mute state is the inverse of the engine's current one; the label and
                // icon are set first, then the engine is told to mute or unmute the local audio
                // stream.
                boolean isMute = !VideoEngine.getInstance().isVideoSpeakerMute();
                if(isMute){
                    UTLogHelper.eventMicrophone("1");
                    muteView.setImageResource(R.drawable.aliwx_video_chat_disable_speaker_pressed);
                    muteText.setText("取消静音");
                }else{
                    UTLogHelper.eventMicrophone("0");
                    muteView.setImageResource(R.drawable.aliwx_video_chat_disable_speaker);
                    muteText.setText("静音");
                }
                VideoEngine.getInstance().muteLocalAudioStream(isMute);
                if(isMute){
                    ToastUtil.showToast("静音模式已开启");
                }else{
                    ToastUtil.showToast("静音模式已关闭");
                }
            }
        });

        cameraEnabler = (ImageView) view.findViewById(R.id.action_camera_enabler);
        cameraEnabler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the engine's current camera state. When the
                // camera is turned back on, the engine also leaves voice-chat mode and restarts
                // the preview, so a voice call can become a video call. handleHead then recomputes
                // the covers for the new camera state.
                boolean isDisable = !VideoEngine.getInstance().isCameraDisable();
                VideoEngine.getInstance().muteLocalVideoStream(isDisable);

                if (isDisable){
                    UTLogHelper.eventCamera("0");
                }else{
                    VideoEngine.getInstance().setVoiceChat(false);
                    VideoEngine.getInstance().startPreview();
                    UTLogHelper.eventCamera("1");
                }
                if (isDisable){ // 关闭摄像头
                    cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera);
                }else{ // 开启摄像头
                    cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera_pressed);
                }
                handleHead();
                if (isDisable){
                    ToastUtil.showToast("摄像头已关闭");
                }else{
                    ToastUtil.showToast("摄像头已开启");
                }
            }
        });

        actionHands = (ImageView) view.findViewById(R.id.action_hands_free);
        actionHands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between speakerphone and earpiece. The icon is set by handleSpeaker and
                // then again in the branch below, with the same drawable.
                boolean isEnable = !VideoEngine.getInstance().isEnableSpeakerphone();

                handleSpeaker(isEnable);
                VideoEngine.getInstance().setEnableSpeakerphone(isEnable);

                if (isEnable){
                    ToastUtil.showToast("切换成扬声器播放");
                    UTLogHelper.eventHandsFree("1");
                    actionHands.setBackgroundResource(R.drawable.video_chat_handfree_pressed);
                }else{
                    ToastUtil.showToast("切换成听筒播放");
                    UTLogHelper.eventHandsFree("0");
                    actionHands.setBackgroundResource(R.drawable.video_chat_handfree);
                }
            }
        });

        mLocalViewContainer = (FrameLayout) view.findViewById(R.id.user_small_view);
        mLocalViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small view swaps which renderer shows local and which shows remote
                // video. handleHead must follow, because the covers and avatars depend on which
                // side is in the main view.
                VideoEngine.getInstance().exchangeVideoWindow(mSmallVideoView, mLargeVideoView);
                handleHead();
            }
        });

        mCameraSwitch = view.findViewById(R.id.action_camera_switcher);
        mCameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching is refused while there is no local video, either in voice chat or with
                // the camera off. Taps that arrive before the previous switch is done are dropped
                // silently, so nothing is logged and isSelfie is not flipped.
                if (VideoEngine.getInstance().isVoiceChat() || VideoEngine.getInstance().isCameraDisable()) {
                    ToastUtil.showToast("请先打开摄像头");
                } else {
                    if(!VideoEngine.getInstance().isCameraSwitchDone()){
                        return;
                    }
                    VideoEngine.getInstance().switchCamera();
                    if (isSelfie) {
                        UTLogHelper.eventSwitchCamera("1");
                        isSelfie = false;
                    } else {
                        UTLogHelper.eventSwitchCamera("0");
                        isSelfie = true;
                    }
                }
            }
        });

        mActionScreeenSwitcher = view.findViewById(R.id.action_screeen_switcher);
        mActionScreeenSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSwitchScreen();
            }
        });

        mHangupView = view.findViewById(R.id.action_hangup_iv);
        mHangupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The engine's elapsed time is logged before hangupCall finishes the activity.
                UTLogHelper.eventHangUp(VideoEngine.getInstance().getTime());
                hangupCall();
            }
        });

        mDuration = (TextView) view.findViewById(R.id.stat_time);
        mNickName = (TextView) view.findViewById(R.id.large_view_user_name);

        mHeadBig = (AlibabaImageView) view.findViewById(R.id.target_icon);
        mHeadSmall = (AlibabaImageView) view.findViewById(R.id.target_icon_small);
        mHeadFloat = (AlibabaImageView) view.findViewById(R.id.target_icon_in_float);

        mUserMainViewCover = view.findViewById(R.id.user_main_view_cover);
        mUserLocalViewCover = view.findViewById(R.id.user_small_view_cover);
    }

    /**
     * Only changes the hands-free icon; the engine's speakerphone setting is left as it is.
     */
    private void handleSpeaker(boolean enable){
        if (enable){
            actionHands.setBackgroundResource(R.drawable.video_chat_handfree_pressed);
        }else{
            actionHands.setBackgroundResource(R.drawable.video_chat_handfree);
        }
    }

    /**
     * Shared end point for the hang-up button, the confirmed back dialog and an incoming phone
     * call. It sends the end message with the call time to the remote login id, then closes the
     * hosting activity.
     */
    private void hangupCall(){
        IMMessageSender.sendEndMessageWithTime(VideoEngine.getInstance().getRemoteLoginId(), "洽谈时长");
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The timer is set up before this fragment registers as listener, so onTimeUpdate starts
        // driving mDuration from here on.
        VideoEngine.getInstance().setupTime();
        VideoEngine.getInstance().setVideoTimeUpdateListener(this);

        handleVideoView();
        /**
         * 必须等 handleVideoView 后状态才正确
         */

        if (VideoEngine.getInstance().isCameraDisable()) {
            cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera);
        } else {
            cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera_pressed);
        }
        handleSpeaker(VideoEngine.getInstance().isEnableSpeakerphone());
        if(VideoEngine.getInstance().isVideoSpeakerMute()){
            muteView.setImageResource(R.drawable.aliwx_video_chat_disable_speaker_pressed);
            muteText.setText("取消静音");
        }else{
            muteView.setImageResource(R.drawable.aliwx_video_chat_disable_speaker);
            muteText.setText("静音");
        }

        mNickName.setText(VideoEngine.getInstance().getRemoteLoginId());
        // In voice chat the small view is hidden and the remote party's avatar is shown full size
        // over the covered main view; otherwise handleHead lays out both sides.
        if(VideoEngine.getInstance().isVoiceChat()){
            mLocalViewContainer.setVisibility(View.GONE);

            mUserMainViewCover.setVisibility(View.VISIBLE);

            mHeadBig.setVisibility(View.VISIBLE);
            mHeadSmall.setVisibility(View.GONE);
            imageService.bindImage(mHeadBig, VideoEngine.getInstance().getRemoteIcon());
        }else{
            handleHead();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opening the floating window needs the overlay permission. If it is granted, the floating
     * view manager takes over the call UI. If it is denied, the user is sent to the system
     * settings screen, with the same explanation text.
     */
    public void handleSwitchScreen(){
        UTLogHelper.eventSwitchFloatView("1");
        PermissionHelper.buildPermissionTask(getContext(), new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW})
                .setDescStr("当您使用音视频通话小窗时需要系统授权权限")
                .setDescStr2("请点击允许。")
                .setButtonColor(Color.parseColor("#FF6600"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        FloatViewManager.handleSwitchScreenInternal(getActivity());
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionHelper.requestPermissionViaSettingScreen(getActivity(), "当您使用音视频通话小窗时" +
                                "需要系统授权权限\n\n请前往设置。", true);
                    }
                })
                .execute();
    }

    public void handleVideoView(){
        // "ZOOM" means the call is coming back from the floating window. The float view is removed
        // and both engine views are cleared before being rebound, so the renderers return to the
        // same main/small arrangement the engine recorded.
        if("ZOOM".equals(mOpenType)){
            FloatViewManager.getInstance().removeFloatView();

            VideoEngine.getInstance().setLocalView(null);
            VideoEngine.getInstance().setRemoteView(null);
            if(VideoEngine.getInstance().isLocalShowInMainView()){
                VideoEngine.getInstance().setLocalView(mLargeVideoView);
                VideoEngine.getInstance().setRemoteView(mSmallVideoView);
            }else{
                VideoEngine.getInstance().setRemoteView(mLargeVideoView);
                VideoEngine.getInstance().setLocalView(mSmallVideoView);
            }

            // Voice chat keeps local video muted and the earpiece active; video chat restarts the
            // preview on the rebound renderer.
            if(VideoEngine.getInstance().isVoiceChat()){
                VideoEngine.getInstance().setEnableSpeakerphone(false);
                VideoEngine.getInstance().muteLocalVideoStream(true);
            }else{
                VideoEngine.getInstance().startPreview();
            }
        }else{
            // On a fresh call the remote view is put on the small renderer and then swapped. In
            // voice chat, for example, local starts on large and remote on small, and the exchange
            // leaves remote large and local small. An ArtcException skips the remaining steps and
            // is only logged.
            try {
                if(VideoEngine.getInstance().isVoiceChat()){
                    VideoEngine.getInstance().setLocalView(mLargeVideoView);
                    VideoEngine.getInstance().setEnableSpeakerphone(false);
                    VideoEngine.getInstance().muteLocalVideoStream(true);
                }else{
                    VideoEngine.getInstance().startPreview();
                }
                VideoEngine.getInstance().setRemoteView(mSmallVideoView);
                VideoEngine.getInstance().exchangeVideoWindow(mSmallVideoView, mLargeVideoView);
            } catch (ArtcException e) {
                Logger.e("handleVideoView", "info", e.getMessage());
            }
        }
    }

    /**
     * Each of the two cover/avatar pairs shows the party currently in that position. For example,
     * if local is in the main view with the camera off and remote video is on, the main cover and
     * mHeadSmall show the local icon, while the small-view cover and float avatar are hidden.
     * Outside voice chat it also restores the small container and hides the big avatar.
     */
    public void handleHead(){
        boolean localIsBig = VideoEngine.getInstance().isLocalShowInMainView();
        boolean localIsVideoDisable = VideoEngine.getInstance().isCameraDisable();
        boolean remoteIsVideoDisable = VideoEngine.getInstance().isRemoteVideoDisable();
        if(localIsBig){
            bindSmallHead(localIsVideoDisable, VideoEngine.getInstance().getLocalIcon());
            bindFloatHead(remoteIsVideoDisable, VideoEngine.getInstance().getRemoteIcon());
        }else{
            bindFloatHead(localIsVideoDisable, VideoEngine.getInstance().getLocalIcon());
            bindSmallHead(remoteIsVideoDisable, VideoEngine.getInstance().getRemoteIcon());
        }
        if(!VideoEngine.getInstance().isVoiceChat()) {
            mLocalViewContainer.setVisibility(View.VISIBLE);
            mHeadBig.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the main-view cover and mHeadSmall: they are shown with the given icon when that
     * party's video is disabled, and hidden otherwise.
     */
    private void bindSmallHead(boolean isVideoDisable, String icon){
        if(isVideoDisable){
            mUserMainViewCover.setVisibility(View.VISIBLE);
            mHeadSmall.setVisibility(View.VISIBLE);
            imageService.bindImage(mHeadSmall, icon);
        }else{
            mUserMainViewCover.setVisibility(View.GONE);
            mHeadSmall.setVisibility(View.GONE);
        }
    }

    /**
     * Drives the small-view cover and mHeadFloat, with the same show-or-hide rule as
     * bindSmallHead.
     */
    private void bindFloatHead(boolean isVideoDisable, String icon){
        if(isVideoDisable){
            mUserLocalViewCover.setVisibility(View.VISIBLE);
            mHeadFloat.setVisibility(View.VISIBLE);
            imageService.bindImage(mHeadFloat, icon);
        }else{
            mUserLocalViewCover.setVisibility(View.GONE);
            mHeadFloat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeUpdate(int seconds) {
        // Guards against ticks that arrive before onCreateView has bound the views.
        if (mDuration == null) {
            return;
        }
        // Calls of an hour or more show hours without padding: 3725 seconds gives 1:02:05. Shorter
        // calls show only minutes and seconds: 125 gives 02:05.
        if (seconds >= 3600) {
            mDuration.setText(String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60)));
        } else {
            mDuration.setText(String.format("%02d:%02d", (seconds % 3600) / 60, (seconds % 60)));
        }
    }

    @Override
    public void onBackPressed() {
        // Back press does not leave directly; only the positive button ends the call, and cancel
        // just dismisses the dialog.
        CustomDialog.showDialog(getActivity(), "是否确认结束通话", "取消", "确认", new CustomDialog.DialogCallback(){
            @Override
            public void onNegative() {
                super.onNegative();
            }
            @Override
            public void onPositive() {
                super.onPositive();
                hangupCall();
            }
        });
    }

    @Override
    public void remoteMute(boolean mute) {
        // When the remote side mutes during voice chat nothing is redrawn, so the voice layout
        // stays as onStart set it. Every other case recomputes the covers.
        if(mute){
            if(!VideoEngine.getInstance().isVoiceChat()) {
                handleHead();
            }
        }else{
            handleHead();
        }
    }

    @Override
    public void onPhoneReceive() {
        // An incoming phone call ends the video call at once, with no confirmation.
        hangupCall();
    }

    @Override
    public void onHeadSet(boolean headSet) {
        // A connected headset shows the earpiece icon; only the icon changes here, not the
        // engine's speakerphone state.
        handleSpeaker(!headSet);
    }
}
