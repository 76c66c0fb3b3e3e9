/*
 * Drives the in-call screen of a video or voice chat with a factory contact. It binds the engine's
 * local and remote streams to a large and a small renderer, shows the factory profile and follow
 * state from two remote requests, and turns taps into engine calls: swapping windows, toggling or
 * flipping the camera, following the factory and opening popups. The VideoEngine singleton holds
 * the shared call state (voice-only flag, camera-disabled flag, which stream is in the main
 * window), and onStart reads it to rebind both renderers and reset the camera toggle. Two message
 * handlers are registered with the engine in onCreateView and removed in onDestroy. Ending the
 * call, whether confirmed in the exit dialog or forced by an incoming phone call, goes through
 * hangupCall, which notifies the peer and closes the activity.
 */
package com.alibaba.wireless.imvideo.chatroom;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.chatroom.messagecenter.ReceiveOfferHandler;
import com.alibaba.wireless.imvideo.chatroom.messagecenter.ReceivePersonCardHandler;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.TimeUpdateListener;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.dialog.ExitDialog;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.model.mtop.FactoryManagerInfoResponseData;
import com.alibaba.wireless.imvideo.model.mtop.FollowFactoryResponseData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.utils.CommonUtils;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.utils.ViewAnimateHelp;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnHeadSet;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.imvideo.view.callback.IRemoteMute;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.utils.ArtcLog;

import org.webrtc.SurfaceViewRenderer;

/**
 * Serves as the callback target for the engine's time listener, back press, remote mute, phone and
 * headset hooks, the exit dialog and the two message handlers.
 */
public class ChattingFragment extends Fragment implements TimeUpdateListener,
        IOnBackPressed, IRemoteMute, IShowChattedOffer, IOnPhoneReceive, IOnHeadSet, View.OnClickListener,
        ExitDialog.ExitConfirmClickLister, IShowPersonCard {

    /**
     * Looked up once when the fragment is constructed; it is used only to load the owner's avatar.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    /**
     * Open mode from the launching intent. "ZOOM" takes the return-from-floating-window path in
     * handleVideoView. Any other value, including null when the extra is absent, takes the
     * fresh-call path. The "CALL" default is overwritten in onCreateView.
     */
    private String mOpenType = "CALL";

    /**
     * Neither renderer is fixed to one party: handleVideoView decides which gets the local and
     * which the remote stream, and exchangeVideoWindow swaps them later.
     */
    private SurfaceViewRenderer mLargeVideoView;
    private SurfaceViewRenderer mSmallVideoView;
    private FrameLayout mLocalViewContainer;
    //关闭人像边框图
    private FrameLayout mLocalViewCover;

    private View mActionScreeenSwitcher;
    private ReceiveOfferHandler mReceiveOfferHandler;
    private ReceivePersonCardHandler mReceivePersonCardHandler;

    private ImageView ivFocusFactory;
    private AlibabaImageView ivFactoryUserhead;
    private TextView tvFactoryUsername;
    private TextView tvChatTitle;
    private TextView tvFactoryName;
    private TextView tvReceiveNumber;
    private TextView tvFactoryLocation;
    private TextView tvChatingChatProduct;
    private TextView tvCloseCamera;
    private ImageView ivCloseCamera;
    private TextView tvCardTip;

    /**
     * Login id of the factory side, read from the intent. It is passed to the profile,
     * follow-status and follow requests and is put into the accepted-card message.
     */
    private String mTargetLoginId;

    /**
     * Created on the first exit request and reused afterwards.
     */
    private ExitDialog exitDialog;
    /**
     * Whether the buyer follows the factory, as last reported by the follow-status or follow
     * request. receiveCardAndReturn reads it to skip a repeat follow; it stays false until a
     * response arrives.
     */
    private boolean isFocus = false;
    /**
     * Flips on every successful camera switch. It starts false, so the first switch turns
     * mirroring off.
     */
    private boolean isSelfie;
    /**
     * Set in onStart to the opposite of the engine's voice-chat flag.
     */
    private boolean openCamera = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_chat_room, container, false);
        // Both extras may be absent; a null open type falls through to the non-ZOOM branch of
        // handleVideoView.
        mOpenType = getActivity().getIntent().getStringExtra("extra_open_type");
        mTargetLoginId = getActivity().getIntent().getStringExtra("extra_target_login_id");
        initVideoViews(view);

        // Each handler gets this fragment as its callback target. Each is paired with a
        // removeMessageHandler in onDestroy, so the engine singleton does not keep the fragment
        // after it is destroyed.
        mReceiveOfferHandler = new ReceiveOfferHandler(this);
        VideoEngine.getInstance().addMessageHandler(mReceiveOfferHandler);

        mReceivePersonCardHandler = new ReceivePersonCardHandler(this);
        VideoEngine.getInstance().addMessageHandler(mReceivePersonCardHandler);

        return view;
    }

    /**
     * Looks up the controls, routes their clicks to onClick, starts the profile requests and
     * schedules the intro animations.
     */
    void initVideoViews(View view) {
        ImageView hangup = view.findViewById(R.id.iv_chat_room_close);
        hangup.setOnClickListener(this);
        ivFactoryUserhead = view.findViewById(R.id.iv_factory_userhead);
        tvFactoryUsername = view.findViewById(R.id.tv_factory_username);
        tvChatTitle = view.findViewById(R.id.tv_chat_title);
        tvFactoryName = view.findViewById(R.id.tv_factory_name);
        tvReceiveNumber = view.findViewById(R.id.tv_receive_number);
        tvFactoryLocation = view.findViewById(R.id.tv_factory_location);
        mSmallVideoView = view.findViewById(R.id.small_video_view);
        ivFocusFactory = view.findViewById(R.id.iv_focus_factory);
        RelativeLayout factHead = view.findViewById(R.id.rl_factory_head);
        factHead.setOnClickListener(this);
        // The large renderer lives in the activity's layout, not in this fragment's view, so it is
        // looked up through getActivity() and needs the activity content to be set already.
        mLargeVideoView = getActivity().findViewById(R.id.large_video_view);
        // Places the small surface above the large one; both are SurfaceViews and would otherwise
        // share the same layer.
        mSmallVideoView.setZOrderMediaOverlay(true);
        mSmallVideoView.setEnableHardwareScaler(true);
        mLocalViewContainer = view.findViewById(R.id.user_small_view_parent);
        mLocalViewContainer.setOnClickListener(this);
        mLocalViewContainer.setVisibility(View.VISIBLE);
        //摄像头开启关闭button
        ivCloseCamera = view.findViewById(R.id.iv_close_camera);
        tvCloseCamera = view.findViewById(R.id.tv_close_camera);
        tvCardTip = view.findViewById(R.id.tv_card_tip);
        LinearLayout llCloseCamera = view.findViewById(R.id.ll_close_camera);
        llCloseCamera.setOnClickListener(this);
        //摄像头关闭时边框图
        mLocalViewCover = view.findViewById(R.id.user_small_view_cover);
        //切换摄像头
        LinearLayout llChangeCamera = view.findViewById(R.id.ll_change_camera);
        llChangeCamera.setOnClickListener(this);
        //查看工厂信息
        LinearLayout llFactoryInfo = view.findViewById(R.id.ll_factory_info);
        llFactoryInfo.setOnClickListener(this);
        //查看所有产品
        LinearLayout llAllProduct = view.findViewById(R.id.ll_all_product);
        llAllProduct.setOnClickListener(this);
        //关注工厂
        LinearLayout llFocusFactory = view.findViewById(R.id.ll_focus_factory);
        llFocusFactory.setOnClickListener(this);
        //聊过的产品
        tvChatingChatProduct = view.findViewById(R.id.tv_chating_chat_product);
        tvChatingChatProduct.setOnClickListener(this);

        // The requests are only fired here; their results fill the views later on the UI callback.
        initFactoryManagerInfo();

        final ViewFlipper viewFlipper = view.findViewById(R.id.viewFlipper);
        final RelativeLayout rlSessionTip = view.findViewById(R.id.rl_session_tip);

        // Session tips rotate for 4 s, then the flipper stops and the tip panel fades out. The
        // title fades earlier, at 3 s. Both runnables are posted to a shared handler and hold
        // references to these views.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewFlipper.stopFlipping();
                ViewAnimateHelp.fadeOut(rlSessionTip);
            }
        }, 4000);
        viewFlipper.startFlipping();

        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimateHelp.fadeOut(tvChatTitle);
            }
        }, 3000);
    }

    /**
     * Sends two independent requests, one for the factory profile and one for follow state. Their
     * responses can arrive in either order, and each one touches only its own views.
     */
    private void initFactoryManagerInfo() {
        VideoChatRequestApi.requestFactoryManagerInfo(mTargetLoginId, new V5RequestListener<FactoryManagerInfoResponseData>() {
            @Override
            public void onUIProgress(Object originalData, String successedWeight, int progressType, int totalType) {

            }

            @Override
            public void onUIDataArrive(Object originalData, FactoryManagerInfoResponseData factoryManagerInfoResponseData) {
                // Views change only on a successful response that carries data; otherwise they
                // keep their layout defaults.
                if (factoryManagerInfoResponseData != null && factoryManagerInfoResponseData.result != null && factoryManagerInfoResponseData.result.data != null && factoryManagerInfoResponseData.result.success) {
                    if (factoryManagerInfoResponseData.result.data.owner != null) {
                        // An empty avatar leaves the current image in place, while an empty name
                        // clears the text and an empty count shows zero receptions.
                        if (!TextUtils.isEmpty(factoryManagerInfoResponseData.result.data.owner.avatar)) {
                            imageService.bindImage(ivFactoryUserhead, factoryManagerInfoResponseData.result.data.owner.avatar);
                        }

                        if (!TextUtils.isEmpty(factoryManagerInfoResponseData.result.data.owner.name)) {
                            tvFactoryUsername.setText(factoryManagerInfoResponseData.result.data.owner.name);
                        } else {
                            tvFactoryUsername.setText("");
                        }

                        if (!TextUtils.isEmpty(factoryManagerInfoResponseData.result.data.owner.count)) {
                            // The count is a string and is inserted as is, so "12" appears
                            // verbatim inside the reception label, with no numeric parsing.
                            tvReceiveNumber.setText("接待" + factoryManagerInfoResponseData.result.data.owner.count + "次");
                        } else {
                            tvReceiveNumber.setText("接待0次");
                        }
                    }

                    tvChatTitle.setText(factoryManagerInfoResponseData.result.data.meetingTitle);
                    tvFactoryName.setText(factoryManagerInfoResponseData.result.data.factoryName);
                    tvFactoryLocation.setText(factoryManagerInfoResponseData.result.data.location);
                }
            }
        });

        VideoChatRequestApi.requestFollowStatus(mTargetLoginId, new V5RequestListener<FollowFactoryResponseData>() {
            @Override
            public void onUIProgress(Object originalData, String successedWeight, int progressType, int totalType) {

            }

            @Override
            public void onUIDataArrive(Object originalData, FollowFactoryResponseData followFactoryResponseData) {
                if (followFactoryResponseData != null && followFactoryResponseData.result != null && followFactoryResponseData.result.success) {
                    // Follow state comes from the status field here, while the follow request in
                    // focusFactory reports it in isFaved.
                    isFocus = followFactoryResponseData.result.status;
                    if (isFocus) {
                        ivFocusFactory.setImageResource(R.drawable.icon_focus_factory_red);
                    } else {
                        ivFocusFactory.setImageResource(R.drawable.icon_focus_factory);
                    }
                }
            }
        });
    }

    /**
     * Sends the peer an end message with a duration caption, then asks the activity to finish. If
     * a promotion URL is configured, that page is opened after the finish call.
     */
    private void hangupCall() {
        IMMessageSender.sendEndMessageWithTime(VideoEngine.getInstance().getRemoteLoginId(), "洽谈时长");

        getActivity().finish();

        if(!TextUtils.isEmpty(ChatRoomConfigHelper.getInstance().getPromotionUrl())) {
            Nav.from(null).to(Uri.parse(ChatRoomConfigHelper.getInstance().getPromotionUrl()));
        }
    }

    /**
     * Runs on every start. Returning to the fragment therefore rebinds the renderers and resets
     * the camera toggle from the engine's voice-chat flag, not from this fragment's fields.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The timer is set up and this fragment is registered for time updates before the views
        // are bound.
        VideoEngine.getInstance().setupTime();
        VideoEngine.getInstance().setVideoTimeUpdateListener(this);

        handleVideoView();

        if (VideoEngine.getInstance().isVoiceChat()){
            tvCloseCamera.setText("开启摄像头");
            ivCloseCamera.setImageResource(R.drawable.icon_open_camera);
            mLocalViewContainer.setVisibility(View.GONE);
            mLocalViewCover.setVisibility(View.VISIBLE);
        }else{
            tvCloseCamera.setText("关闭摄像头");
            ivCloseCamera.setImageResource(R.drawable.icon_close_camera);
            mLocalViewContainer.setVisibility(View.VISIBLE);
            mLocalViewCover.setVisibility(View.GONE);
        }

        openCamera = !VideoEngine.getInstance().isVoiceChat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoEngine.getInstance().removeMessageHandler(mReceiveOfferHandler);
        VideoEngine.getInstance().removeMessageHandler(mReceivePersonCardHandler);
    }

    /**
     * In ZOOM mode the float view is removed and both engine views are cleared before being
     * reassigned. Which renderer gets the local stream follows isLocalShowInMainView.
     */
    public void handleVideoView() {
        if ("ZOOM".equals(mOpenType)) {
            FloatViewManager.getInstance().removeFloatView();
            VideoEngine.getInstance().setLocalView(null);
            VideoEngine.getInstance().setRemoteView(null);

            if (VideoEngine.getInstance().isLocalShowInMainView()) {
                VideoEngine.getInstance().setLocalView(mLargeVideoView);
                VideoEngine.getInstance().setRemoteView(mSmallVideoView);
            } else {
                VideoEngine.getInstance().setRemoteView(mLargeVideoView);
                VideoEngine.getInstance().setLocalView(mSmallVideoView);
            }

            // Voice-only calls keep audio off the speaker and stop sending local video; video
            // calls restart the preview.
            if (VideoEngine.getInstance().isVoiceChat()) {
                VideoEngine.getInstance().setEnableSpeakerphone(false);
                VideoEngine.getInstance().muteLocalVideoStream(true);
            } else {
                VideoEngine.getInstance().startPreview();
            }
        } else {
            // Fresh-call path; any open type other than "ZOOM" ends up here.
            try {
                if (!VideoEngine.getInstance().isVoiceChat()) {
                    VideoEngine.getInstance().startPreview();
                    // Any wired or Bluetooth output keeps audio off the speaker; otherwise the
                    // speakerphone is turned on.
                    if (checkIsWired()) {
                        VideoEngine.getInstance().setEnableSpeakerphone(false);
                    } else {
                        VideoEngine.getInstance().setEnableSpeakerphone(true);
                    }

                    // After a camera error, switch the camera and switch it back shortly after
                    if (VideoEngine.getInstance().isCameraError()) {
                        VideoEngine.getInstance().switchCamera();
                        // The error flag is cleared right away, before the delayed switch back
                        // runs. The second switch happens only if the first has finished within
                        // 500 ms; otherwise the camera stays on the other side.
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (VideoEngine.getInstance().isCameraSwitchDone()) {
                                    VideoEngine.getInstance().switchCamera();
                                }
                            }
                        }, 500);
                        VideoEngine.getInstance().setCameraError(false);
                    }
                } else {
                    // In voice chat the local view is bound to the large renderer, even though
                    // local video is muted.
                    VideoEngine.getInstance().setLocalView(mLargeVideoView);
                    VideoEngine.getInstance().setEnableSpeakerphone(false);
                    VideoEngine.getInstance().muteLocalVideoStream(true);
                }
                // On both the video and voice branches the remote stream is bound to the small
                // renderer, and the two windows are then exchanged once.
                VideoEngine.getInstance().setRemoteView(mSmallVideoView);
                VideoEngine.getInstance().exchangeVideoWindow(mSmallVideoView, mLargeVideoView);
            } catch (ArtcException e) {
                ArtcLog.e("IMVideoLogger", "ArtcException", e,new Object[0]);
            }
        }
    }

    /**
     * The button is shown here and is not hidden again anywhere in this class.
     */
    @Override
    public void showChattedOfferEntry() {
        //button show
        tvChatingChatProduct.setVisibility(View.VISIBLE);
    }

    /**
     * The close icon and back press both end the call only through this confirmation; onConfirm
     * then calls hangupCall.
     */
    private void exitChatRoom() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(getContext(), R.style.Dialog_style);
            exitDialog.setExitConfirmClickLister(this);
            exitDialog.setDialogTitle("是否确认结束通话");
            exitDialog.setDialogContent("");
        }
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        exitChatRoom();
    }

    @Override
    public void remoteMute(boolean mute) {
        if (!VideoEngine.getInstance().isVoiceChat()) {
            mLocalViewContainer.setVisibility(View.VISIBLE);
            mLocalViewCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeUpdate(int time) {
    }

    @Override
    public void onPhoneReceive() {
        hangupCall();
    }

    @Override
    public void onHeadSet(boolean isConnect) {
    }

    /**
     * Returns true when any output is wired headphones, a wired headset or a Bluetooth A2DP or SCO
     * device, so Bluetooth counts too. From API 23 it scans output devices and stops at the first
     * match; older versions use the AudioManager state flags.
     */
    private boolean checkIsWired() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        boolean isWired = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                final int type = device.getType();
                if(type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO){
                    isWired = true;
                    break;
                }
            }
        } else {
            isWired = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        }
        return isWired;
    }

    /**
     * Dispatches by view id. The window swap and the camera toggle are guarded by
     * CommonUtils.isFastClick keyed on the view id, so rapid repeat taps are dropped.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chat_room_close) {
            exitChatRoom();
        } else if (v.getId() == R.id.action_screeen_switcher) {
            // clicks on the screen switcher are ignored
        } else if (v.getId() == R.id.user_small_view_parent) {
            if (CommonUtils.isFastClick(v.getId())) {
                return;
            }
            VideoEngine.getInstance().exchangeVideoWindow(mSmallVideoView, mLargeVideoView);
        } else if (v.getId() == R.id.ll_close_camera) {
            if (CommonUtils.isFastClick(v.getId())) {
                return;
            }
            // When the engine reports the local user in the main window, the windows are swapped
            // before the camera is toggled; an empty id skips this check.
            String currentMainIdLocal = VideoEngine.getInstance().getCurrentMainIdLocal();
            String userId = AliMemberHelper.getService().getUserId();
            if (!TextUtils.isEmpty(currentMainIdLocal)) {
                if(currentMainIdLocal.equals(userId)) {
                    VideoEngine.getInstance().exchangeVideoWindow(mSmallVideoView, mLargeVideoView);
                }
            }

            // Inverts the engine's current state. Example: with the camera on, isCameraDisable is
            // false and cameraDisable becomes true, so video is muted, voice chat is set and event
            // "0" is logged. The next tap reverses this, with a new preview and event "1".
            boolean cameraDisable = !VideoEngine.getInstance().isCameraDisable();
            VideoEngine.getInstance().muteLocalVideoStream(cameraDisable);
            if (cameraDisable){
                VideoEngine.getInstance().setVoiceChat(true);
                UTLogHelper.eventCamera("0");
                tvCloseCamera.setText("开启摄像头");
                ivCloseCamera.setImageResource(R.drawable.icon_open_camera);
                mLocalViewContainer.setVisibility(View.GONE);
                mLocalViewCover.setVisibility(View.VISIBLE);
            }else{
                VideoEngine.getInstance().setVoiceChat(false);
                VideoEngine.getInstance().startPreview();
                UTLogHelper.eventCamera("1");
                tvCloseCamera.setText("关闭摄像头");
                ivCloseCamera.setImageResource(R.drawable.icon_close_camera);
                mLocalViewContainer.setVisibility(View.VISIBLE);
                mLocalViewCover.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.ll_change_camera) {
            // Switching needs a live camera. While a previous switch is still in progress, the tap
            // is ignored without a toast.
            if (VideoEngine.getInstance().isVoiceChat() || VideoEngine.getInstance().isCameraDisable()) {
                ToastUtil.showToast("请先打开摄像头");
                return;
            }
            if (!VideoEngine.getInstance().isCameraSwitchDone()) {
                return;
            }
            VideoEngine.getInstance().switchCamera();
            // Trace from a new fragment: the first switch logs "0", turns mirroring off and sets
            // isSelfie true; the second logs "1", turns mirroring on and sets isSelfie false.
            if (isSelfie) {
                UTLogHelper.eventSwitchCamera("1");
                VideoEngine.getInstance().setVideoMirror(true);
                isSelfie = false;
            } else {
                UTLogHelper.eventSwitchCamera("0");
                VideoEngine.getInstance().setVideoMirror(false);
                isSelfie = true;
            }
        } else if (v.getId() == R.id.ll_factory_info || v.getId() == R.id.rl_factory_head) {
            // The info row and the header both open the same factory card popup from the
            // configured link.
            CTPopupWindow.newInstance(getActivity(),ChatRoomConfigHelper.getInstance().getFactoryCardLink()).startShow();
            UTLogHelper.viewClick("show_fac_info");
        } else if (v.getId() == R.id.ll_all_product) {
            String prodDialog = ChatRoomConfigHelper.getInstance().getProdDialog("buyer");
            CTPopupWindow.newInstance(getActivity(),prodDialog).startShow();
            UTLogHelper.viewClick("buyer_click_offer");
        } else if (v.getId() == R.id.ll_focus_factory) {
            focusFactory();
        } else if (v.getId() == R.id.tv_chating_chat_product) {
            String miniOffer = ChatRoomConfigHelper.getInstance().getMiniOffer("buyer", "");
            CTPopupWindow.newInstance(getActivity(), miniOffer).startShow();
            UTLogHelper.viewClick("buyer_chatted_offer");
        }
    }

    /**
     * Every call sends a follow request. The icon reflects the server's isFaved answer, not a
     * local toggle, and a failed or unsuccessful response only shows a toast.
     */
    private void focusFactory() {
        UTLogHelper.viewClick("buyer_focus_factory");
        VideoChatRequestApi.requestFollowFactory(mTargetLoginId, new V5RequestListener<FollowFactoryResponseData>() {
            @Override
            public void onUIProgress(Object originalData, String successedWeight, int progressType, int totalType) {

            }

            @Override
            public void onUIDataArrive(Object originalData, FollowFactoryResponseData followFactoryResponseData) {
                if (followFactoryResponseData != null && followFactoryResponseData.result != null && followFactoryResponseData.result.success) {
                    isFocus = followFactoryResponseData.result.isFaved;
                    if (isFocus) {
                        ivFocusFactory.setImageResource(R.drawable.icon_focus_factory_red);
                    } else {
                        ivFocusFactory.setImageResource(R.drawable.icon_focus_factory);
                    }
                } else {
                    ToastUtil.showToast("网络开小差了，请稍候重试");
                }
            }
        });
    }

    /**
     * Asks for the overlay permission before moving the call into the floating window. If it is
     * denied, the user is sent to the system settings screen with an explanation.
     */
    public void handleSwitchScreen() {

        UTLogHelper.eventSwitchFloatView("1");

        PermissionHelper.buildPermissionTask(getContext(),
                new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW})
                .setDescStr("当您使用音视频通话小窗时需要系统授权权限")
                .setDescStr2("请点击允许。")
                .setButtonColor(Color.parseColor("#FF6600"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        FloatViewManager.handleSwitchScreenInternal(getActivity());
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissionViaSettingScreen(getActivity(),
                        "当您使用音视频通话小窗时需要系统授权权限\n\n请前往设置。", true);
            }
        }).execute();
    }

    @Override
    public void onConfirm() {
        hangupCall();
    }

    @Override
    public void showPersonCard() {

    }

    /**
     * Follows the factory if not already followed, then tells the peer the card was accepted, e.g.
     * {"actionType":"acceptCard","actionData":{"facLoginId":<factory id>,"buyerLoginId":<own login
     * id>}}. The follow request is asynchronous, so this message is sent before its result is
     * known.
     */
    public void receiveCardAndReturn() {
        if (!isFocus) {
            focusFactory();
        }

        JSONObject inputObject = new JSONObject();
        inputObject.put("actionType", "acceptCard");
        JSONObject inputData = new JSONObject();
        inputData.put("facLoginId", mTargetLoginId);
        inputData.put("buyerLoginId", AliMemberHelper.getService().getLoginId());
        inputObject.put("actionData", inputData);
        VideoEngine.getInstance().sendMessage(inputObject.toJSONString());

        // The tip stays visible for 5 s and then fades out.
        tvCardTip.setVisibility(View.VISIBLE);
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimateHelp.fadeOut(tvCardTip);
            }
        }, 5000);
    }
}
