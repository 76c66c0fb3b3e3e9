/*
 * Runs the caller's side of a voice or video call while it waits for the other party to answer.
 * onAttach reads the mode from the host activity's intent. onCreateView binds the controls, starts
 * the callee info request and calls init, which creates the engine channel, sets audio and camera
 * defaults, arms two delayed timeouts and registers a local receiver for rejection events. A
 * rejection, the long timeout or a can't-call response all end in showNotification, which swaps
 * the calling controls for the finished layout and cancels the pending timers. Hang-up, confirmed
 * back press and an incoming phone call all go through cancelCall, and onDestroy undoes the timers
 * and the receiver.
 */
package com.alibaba.wireless.imvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.model.mtop.SellerInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.utils.Logger;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnHeadSet;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.artc.api.ArtcException;

import org.webrtc.SurfaceViewRenderer;

public class CallFragment extends Fragment implements IOnBackPressed, IOnPhoneReceive, IOnHeadSet {

    private TextView mainText, subText;
    private TextView nickNameText, companyText;
    private AlibabaImageView mHeadBig;

    private ViewGroup callNormal, callFinish;
    private View layout;

    private ImageView goWW;
    private ImageView close;
    LinearLayout mute, microphone, camera;
    ImageView hangup, muteView, handsFreeView, cameraView;

    TextView muteText;

    private MediaPlayer mMediaPlayer;

    /**
     * Both timeout runnables are posted and removed through this handler. showNotification and
     * onDestroy remove them, so a shown notice or a torn-down fragment stops them from firing
     * later.
     */
    private Handler mHandler = Handler_.getInstance();

    private Runnable mStartCallMediaPlayer = new Runnable() {
        @Override
        public void run() {
        }
    };

    //呼叫老板不在、忙线中提示页面
    private Runnable noResponseTimeout = new Runnable() {
        // Posted by init with a 60-second delay. It leaves floating-window mode, shows the busy
        // notice and tells the callee over IM that the caller hung up. Because showNotification
        // removes it, it only fires if no earlier notice ended the wait.
        @Override
        public void run() {
            FloatViewManager.getInstance().setInWindowMode(false);
            showNotification("老板生意太火爆了，忙线中！", "建议先留言约定洽谈时间～");
            IMMessageSender.sendEndMessage(VideoEngine.getInstance().getRemoteLoginId(), "我发起洽谈后挂断了～");
            UTLogHelper.viewClick("video_chat_timeout");
        }
    };

    private Runnable oneMinitueTimeout = new Runnable() {
        // Posted by init with a 30-second delay, half that of noResponseTimeout. It only shows a
        // hint toast while the call keeps ringing and changes no state.
        @Override
        public void run() {
            ToastUtil.showToast("对方手机可能不在身边，\n建议先留言约定洽谈时间～");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        VideoEngine.getInstance().setupTime();
    }


    /**
     * Set in onAttach from the activity intent. The value "chat_room" hides the subtitle and the
     * calling controls; any other value, including null, gives the normal calling screen.
     */
    private String mMode;

    public CallFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMode = getActivity().getIntent().getStringExtra("extra_mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call, container, false);


        // The video surface belongs to the host activity's layout, not this fragment's, so it is
        // looked up on the activity. For video calls init hands it to the engine as the local
        // preview view.
        mLargeVideoView = (SurfaceViewRenderer) getActivity().findViewById(R.id.large_video_view);
        layout = view;
        callNormal = (ViewGroup) view.findViewById(R.id.call_noarmal_layout);
        callFinish = (ViewGroup) view.findViewById(R.id.call_finish_layout);

        mainText = (TextView) view.findViewById(R.id.video_info_main);
        subText = (TextView) view.findViewById(R.id.video_info_sub);

        nickNameText = (TextView) view.findViewById(R.id.nickname);
        companyText = (TextView) view.findViewById(R.id.company_name);
        mHeadBig = (AlibabaImageView) view.findViewById(R.id.callee_icon);
        // Shows the remote login id until the callee info request returns; the callback later
        // fills in the avatar and company name.
        nickNameText.setText(VideoEngine.getInstance().getRemoteLoginId());

        hangup = (ImageView) view.findViewById(R.id.iv_hangup);
        mute = (LinearLayout) view.findViewById(R.id.mute);
        microphone = (LinearLayout) view.findViewById(R.id.microphone);
        camera = (LinearLayout) view.findViewById(R.id.camera);
        muteView = (ImageView) view.findViewById(R.id.iv_mute);
        muteText = (TextView) view.findViewById(R.id.iv_mute_text);
        handsFreeView = (ImageView) view.findViewById(R.id.iv_handsfree);
        cameraView = (ImageView) view.findViewById(R.id.iv_camera);
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCall();
            }
        });

        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the inverse of what the engine reports. The icon, label,
                // tracking event, engine call and toast all follow that one value, so they stay
                // consistent for a given tap.
                boolean state = !VideoEngine.getInstance().isVideoSpeakerMute();
                if (state) {
                    UTLogHelper.eventMicrophone("1");
                    muteView.setBackgroundResource(R.drawable.aliwx_video_chat_disable_speaker_pressed);
                    muteText.setText("取消静音");
                } else {
                    UTLogHelper.eventMicrophone("0");
                    muteView.setBackgroundResource(R.drawable.aliwx_video_chat_disable_speaker);
                    muteText.setText("静音");
                }
                VideoEngine.getInstance().muteLocalAudioStream(state);
                if (state) {
                    ToastUtil.showToast("静音模式已开启");
                } else {
                    ToastUtil.showToast("静音模式已关闭");
                }
            }
        });

        microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the engine's speakerphone flag and mirrors the new value on the hands-free
                // icon. For example, if the speaker is off, one tap sets state to true, turns the
                // speaker on and shows the pressed icon.
                boolean state = !VideoEngine.getInstance().isEnableSpeakerphone();
                VideoEngine.getInstance().setEnableSpeakerphone(state);
                handleSpeaker(state);
                if (state) {
                    UTLogHelper.eventHandsFree("1");
                    ToastUtil.showToast("切换成扬声器播放");
                } else {
                    UTLogHelper.eventHandsFree("0");
                    ToastUtil.showToast("切换成听筒播放");
                }
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera state is fixed by init for the whole ringing phase, so this button
                // only explains that it can't be changed.
                ToastUtil.showToast("呼叫过程中无法切换摄像头状态");
            }
        });


        goWW = (ImageView) view.findViewById(R.id.iv_go_im);
        close = (ImageView) view.findViewById(R.id.iv_close);

        goWW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the IM chat with the current remote login id, then closes the call screen
                // without cancelling through the engine.
                Navn.from().to(Uri.parse("http://chat.m.market.example/chat?clientid=" + VideoEngine.getInstance().getRemoteLoginId()));
                getActivity().finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // initSellerInfo only starts an asynchronous request. Its callback can later overwrite the
        // text set by setupUiForMode, through showNotification or the company name.
        initSellerInfo();
        init();
        setupUiForMode();
        return view;
    }

    private void setupUiForMode() {
        subText.setVisibility("chat_room".equals(mMode) ? View.GONE : View.VISIBLE);
        callNormal.setVisibility("chat_room".equals(mMode) ? View.GONE : View.VISIBLE);

        mainText.setText("chat_room".equals(mMode) ? "正在进入对方聊天室..." : "正在呼叫");

    }

    private void cancelCall() {
        // The IM end message is sent before the engine cancels the call. The value passed to
        // cancelCall comes from getTime, whose timer onStart started with setupTime.
        IMMessageSender.sendEndMessage(VideoEngine.getInstance().getRemoteLoginId(), "我发起洽谈后挂断了～");
        VideoEngine.getInstance().cancelCall(VideoEngine.getInstance().getTime());
        getActivity().finish();
    }

    private void initSellerInfo(){
        // The target login id comes from the activity intent. A null or unsuccessful response is
        // ignored, and the call keeps ringing. When canCall is false, the server's reason becomes
        // the notice title and an end message is sent. Otherwise the engine's remote icon and
        // login id are replaced with the server's values before the avatar is bound.
        String targetLoginId = getActivity().getIntent().getStringExtra("extra_target_login_id");
        VideoChatRequestApi.requestSellerInfo(targetLoginId, new V5RequestListener<SellerInfoData>() {
            @Override
            public void onUIDataArrive(Object object, SellerInfoData response) {
                if (response != null && response.success) {
                    if (!response.canCall) {
                        CallFragment.this.showNotification(response.canNotCallReason, "建议先留言约定洽谈时间～");
                        IMMessageSender.sendEndMessage(VideoEngine.getInstance().getRemoteLoginId(), "我发起洽谈后挂断了～");
                    } else {
                        if (response.targetUser != null) {
                            VideoEngine.getInstance().setRemoteIcon(response.targetUser.userIconUrl);
                            VideoEngine.getInstance().setRemoteLoginId(response.targetUser.loginId);
                            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(mHeadBig, VideoEngine.getInstance().getRemoteIcon());
                            companyText.setText(response.targetUser.companyName);
                        }
                        if (response.curLoginUser != null) {
                            VideoEngine.getInstance().setLocalIcon(response.curLoginUser.userIconUrl);
                        }
                    }
                }
            }

            @Override
            public void onUIProgress(Object object, String msg, int code, int progress) {

            }
        });
    }

    private void init() {
        // The channel is created before any audio or video settings are applied to the engine.
        createChannel();
        // Voice calls start on the earpiece with local video muted. Video calls start on the
        // loudspeaker unless a headset is found, send local video and start the camera preview.
        if (VideoEngine.getInstance().isVoiceChat()) {
            VideoEngine.getInstance().setEnableSpeakerphone(false);
            handsFreeView.setBackgroundResource(R.drawable.video_chat_handfree);
            VideoEngine.getInstance().muteLocalVideoStream(true);
            cameraView.setBackgroundResource(R.drawable.aliwx_video_chat_camera);
            layout.setBackgroundResource(R.drawable.chat_bg);
        } else {
            boolean isHeadsetPlugged = checkIsWired();
            if (!isHeadsetPlugged) {
                VideoEngine.getInstance().setEnableSpeakerphone(true);
            } else {
                VideoEngine.getInstance().setEnableSpeakerphone(false);
            }
            handleSpeaker(!isHeadsetPlugged);
            VideoEngine.getInstance().muteLocalVideoStream(false);
            cameraView.setBackgroundResource(R.drawable.aliwx_video_chat_camera_pressed);
            // A preview failure is only logged, and the call setup continues without a local
            // preview.
            try {
                VideoEngine.getInstance().setLocalView(mLargeVideoView);
                VideoEngine.getInstance().startPreview();
            } catch (ArtcException e) {
                Logger.e("startPreviewException", "info", e.getMessage());
            }
        }
        // Both timers start here, and showNotification or onDestroy clears them.
        mHandler.postDelayed(noResponseTimeout, 60 * 1000);
        mHandler.postDelayed(oneMinitueTimeout, 30 * 1000);
        IntentFilter filter = new IntentFilter();
        filter.addAction("REJECT_CALL_EVENT");
        // Registered on every init and unregistered in onDestroy, so the two calls must stay
        // paired.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reject, filter);
        Handler_.getInstance().postDelayed(mStartCallMediaPlayer, 1000);
    }

    /**
     * From API 23 it scans the output devices. Wired headphones, a wired headset, Bluetooth SCO or
     * Bluetooth A2DP count as a headset, and the first match stops the loop. For example, with
     * only a Bluetooth A2DP speaker connected it returns true, so init keeps the loudspeaker off.
     * Older versions combine the three AudioManager flags instead.
     */
    private boolean checkIsWired() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        boolean isHeadsetPlugged = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo deviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    isHeadsetPlugged = true;
                    break;
                }
            }
        } else {
            isHeadsetPlugged = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        }
        return isHeadsetPlugged;
    }

    /**
     * Changes only the hands-free icon: true shows the pressed drawable, false the normal one. The
     * engine setting is left to the caller.
     */
    private void handleSpeaker(boolean on) {
        if (on) {
            handsFreeView.setBackgroundResource(R.drawable.video_chat_handfree_pressed);
        } else {
            handsFreeView.setBackgroundResource(R.drawable.video_chat_handfree);
        }
    }

    @Override
    public void onDestroy() {
        // Removes both timeouts and the rejection receiver so none of them touches the views after
        // teardown. It also clears the engine's time-started flag for the next call.
        super.onDestroy();
        mHandler.removeCallbacks(noResponseTimeout);
        mHandler.removeCallbacks(oneMinitueTimeout);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reject);
        stopReceivingPlayer();
        VideoEngine.getInstance().setTimeStarted(false);
    }


    /**
     * Maps the reason extra to a notice. "busy" and "busy_live" get their own titles, and any
     * other value, including a missing extra, gets the generic refusal.
     */
    private BroadcastReceiver reject = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("REJECT_CALL_EVENT_MSG");
            if ("busy".equals(reason)) {
                showNotification("老板生意太火爆了，忙线中！", "建议先留言约定洽谈时间～");
            } else if ("busy_live".equals(reason)) {
                showNotification("老板正在直播中，暂不方便接听！", "建议先留言约定洽谈时间～");
            } else {
                showNotification("老板暂不方便接待，已拒绝！", "建议先留言约定洽谈时间～");
            }
        }
    };


    private SurfaceViewRenderer mLargeVideoView;

    private void createChannel() {
        VideoEngine.getInstance().createChannel();
    }


    /**
     * An empty or null title or subtitle keeps the text already shown. In chat_room mode the
     * subtitle stays hidden. Removing the timeouts here keeps a later timer from replacing this
     * notice or sending a second end message.
     */
    private void showNotification(String title, String sub) {
        if (!TextUtils.isEmpty(title))
            mainText.setText(title);
        if (!TextUtils.isEmpty(sub))
            subText.setText(sub);
        subText.setVisibility("chat_room".equals(mMode) ? View.GONE : View.VISIBLE);
        callNormal.setVisibility(View.GONE);
        callFinish.setVisibility(View.VISIBLE);
        stopReceivingPlayer();
        mHandler.removeCallbacks(noResponseTimeout);
        mHandler.removeCallbacks(oneMinitueTimeout);
    }

    private void stopReceivingPlayer() {
        // Any Throwable from stopping or releasing the player is only printed, so the removal of
        // the delayed runnable below still runs.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Handler_.getInstance().removeCallbacks(mStartCallMediaPlayer);
    }

    @Override
    public void onBackPressed() {
        // Back press does not leave at once. Only the positive button cancels the call, while the
        // negative one just closes the dialog.
        CustomDialog.showDialog(getActivity(), "是否确认取消通话", "取消", "确认", new CustomDialog.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                cancelCall();
            }
        });
    }

    @Override
    public void onPhoneReceive() {
        // An incoming phone call ends this call the same way the hang-up button does.
        cancelCall();
    }

    @Override
    public void onHeadSet(boolean on) {
        // A connected headset turns the hands-free icon off, and a disconnected one turns it on.
        // The engine's speakerphone flag is not changed here.
        handleSpeaker(!on);
    }

}
