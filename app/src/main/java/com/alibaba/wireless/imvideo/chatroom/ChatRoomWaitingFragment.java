/*
 * Runs one side of a video chat room while it waits for a buyer, then while a buyer is connected.
 * The video engine drives it through callbacks: onTimeUpdate ticks refresh the on-screen timers
 * and send periodic state reports, and onUserEnter and onUserLeft switch between the waiting
 * layout and the talking layout. hasCustomer, buyerLoginId, userEnterTimeMile and isForeground
 * hold the shared state these paths read. onCreateView registers the timer listener, two message
 * handlers and a network listener, and onDestroy removes the handlers and the network listener
 * again.
 */
package com.alibaba.wireless.imvideo.chatroom;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.chatroom.messagecenter.ReceiveOfferHandler;
import com.alibaba.wireless.imvideo.chatroom.messagecenter.ReceivePersonCardHandler;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.TimeUpdateListener;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.dialog.BuyerInfoDialog;
import com.alibaba.wireless.imvideo.dialog.ExitDialog;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.model.mtop.BuyerIdentityResponseData;
import com.alibaba.wireless.imvideo.model.mtop.FactoryManagerInfoResponseData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.utils.CommonUtils;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.utils.ViewAnimateHelp;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.imvideo.view.callback.IRemoteMute;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

import java.util.List;

import org.webrtc.SurfaceViewRenderer;

/**
 * Besides being a Fragment, it serves as the back-press, remote-mute, incoming-phone, exit-confirm
 * and timer callback, and as the click listener for every clickable view wired in init.
 */
public class ChatRoomWaitingFragment extends Fragment implements IOnBackPressed, IRemoteMute, IOnPhoneReceive, ExitDialog.ExitConfirmClickLister, IShowChattedOffer, TimeUpdateListener, View.OnClickListener, IShowPersonCard {
    private BuyerInfoDialog buyerInfoDialog;
    private String buyerLoginId;
    private ExitDialog exitDialog;
    /**
     * Set true in onResume and false in onPause. The delayed buyer-dialog dismissal and the idle
     * heartbeat report both act only while it is true.
     */
    private boolean isForeground;
    /**
     * Starts false and flips on every accepted camera switch, which also picks the video mirror
     * flag passed to the engine.
     */
    private boolean isSelfie;
    private AlibabaImageView ivBueyerLevel;
    private AlibabaImageView ivBuyerUserhead;
    private ImageView ivLocalUserhead;
    private LinearLayout llChangeCard;
    private LinearLayout llNetworkState;
    private LinearLayout llSessionWaitTips;
    private LinearLayout llTalkTime;
    private LinearLayout llTotalOnlineTime;
    private View mActionScreeenSwitcher;
    private SurfaceViewRenderer mLargeVideoView;
    private View mLargeViewCover;
    private TextView mNickName;
    private SurfaceViewRenderer mSmallVideoView;
    private FrameLayout mSmallViewContainer;
    private RelativeLayout rlBuyerInfoHead;
    private RelativeLayout rlFactoryInfoHead;
    private TextView tvBuyerDesc;
    private TextView tvBuyerLoginid;
    private TextView tvCardTip;
    private TextView tvChatProduct;
    private TextView tvChatTitle;
    private TextView tvNetworkState;
    private TextView tvTalkTime;
    private TextView tvTotalOnlineTime;
    private View viewState;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    /**
     * Replaced in onCreateView by the intent extra. If that extra is absent the value becomes
     * null, and handleVideoView then takes its non-"ZOOM" branch.
     */
    private String mOpenType = "CALL";
    /**
     * Seeded from the engine's accepted-talk flag, set by buyerEnters and cleared by buyerLeave.
     * It decides which timer is shown and which state report is sent, and whether the buyer-info
     * and card buttons do anything.
     */
    private boolean hasCustomer = false;
    /**
     * Engine time captured when a buyer enters. onTimeUpdate subtracts it from each tick to get
     * the talk duration.
     */
    private int userEnterTimeMile = 0;
    /**
     * Created lazily by mStartCallMediaPlayer and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer = null;
    private ReceiveOfferHandler mReceiveOfferHandler = null;
    private ReceivePersonCardHandler mReceivePersonCardHandler = null;
    /**
     * Added in onCreateView and removed in onDestroy, so network changes update the indicator only
     * while the view exists.
     */
    private NetworkStatusHelper.INetworkStatusChangeListener mNetworkChangeListener = new NetworkStatusHelper.INetworkStatusChangeListener() {
        @Override
        public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
            Log.i("NetworkStatus", networkStatus.toString());
            // Both no-network statuses map to code 2, the poor state. Every other status,
            // including any mobile type, maps to 0 and shows as good.
            if (networkStatus == NetworkStatusHelper.NetworkStatus.NO || networkStatus == NetworkStatusHelper.NetworkStatus.NONE) {
                ChatRoomWaitingFragment.this.onChangeNetStateView(2);
            } else {
                ChatRoomWaitingFragment.this.onChangeNetStateView(0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the hosting activity's intent, not from fragment arguments.
        this.mOpenType = getActivity().getIntent().getStringExtra("extra_open_type");
        // The large renderer belongs to the activity layout rather than to this fragment's
        // inflated view, so it must already exist before the fragment is created.
        this.mLargeVideoView = (SurfaceViewRenderer) getActivity().findViewById(R.id.large_video_view);
        // Starts in talking mode when the engine already holds an accepted talk.
        this.hasCustomer = VideoEngine.getInstance().isIsTalkAccept();
        View root = inflater.inflate(R.layout.fragment_waiting_chat_room, container, false);
        init(root);
        // The listener is registered before setupTime so the first tick can already reach
        // onTimeUpdate.
        VideoEngine.getInstance().setVideoTimeUpdateListener(this);
        VideoEngine.getInstance().setupTime();
        // Both handlers keep a reference to this fragment and are removed in onDestroy so the
        // engine stops calling into a destroyed view.
        this.mReceiveOfferHandler = new ReceiveOfferHandler(this);
        VideoEngine.getInstance().addMessageHandler(this.mReceiveOfferHandler);
        this.mReceivePersonCardHandler = new ReceivePersonCardHandler(this);
        VideoEngine.getInstance().addMessageHandler(this.mReceivePersonCardHandler);
        NetworkStatusHelper.addStatusChangeListener(this.mNetworkChangeListener);
        return root;
    }

    /**
     * Only code 2 switches to the red indicator and the poor-network text. Any other value,
     * including unknown ones, shows green and the good-network text.
     */
    public void onChangeNetStateView(int status) {
        if (status == 2) {
            this.viewState.setBackgroundResource(R.drawable.circle_red);
            this.tvNetworkState.setText("网络不佳");
            return;
        }
        this.viewState.setBackgroundResource(R.drawable.circle_green);
        this.tvNetworkState.setText("网络良好");
    }

    /**
     * Looks up and caches every view, wires the clicks and sets the waiting layout. The factory
     * header and total-online timer are visible; the buyer header, talk timer and small video
     * container are hidden. It then starts loading the local avatar.
     */
    private void init(View view) {
        this.ivLocalUserhead = (ImageView) view.findViewById(R.id.iv_local_userhead);
        ((FrameLayout) view.findViewById(R.id.fl_wait_chat)).setOnClickListener(this);
        this.llSessionWaitTips = (LinearLayout) view.findViewById(R.id.ll_session_wait_tips);
        this.llSessionWaitTips.setVisibility(View.VISIBLE);
        this.rlFactoryInfoHead = (RelativeLayout) view.findViewById(R.id.rl_factory_info_head);
        this.rlBuyerInfoHead = (RelativeLayout) view.findViewById(R.id.rl_buyer_info_head);
        this.rlBuyerInfoHead.setOnClickListener(this);
        this.ivBuyerUserhead = (AlibabaImageView) view.findViewById(R.id.iv_buyer_userhead);
        this.ivBueyerLevel = (AlibabaImageView) view.findViewById(R.id.iv_bueyer_level);
        this.tvBuyerLoginid = (TextView) view.findViewById(R.id.tv_buyer_loginid);
        this.tvBuyerDesc = (TextView) view.findViewById(R.id.tv_buyer_desc);
        this.tvChatProduct = (TextView) view.findViewById(R.id.tv_chat_product);
        this.tvChatProduct.setOnClickListener(this);
        this.rlFactoryInfoHead.setVisibility(View.VISIBLE);
        this.rlBuyerInfoHead.setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.iv_chat_room_close)).setOnClickListener(this);
        this.mSmallVideoView = (SurfaceViewRenderer) view.findViewById(R.id.small_video_view);
        this.llNetworkState = (LinearLayout) view.findViewById(R.id.ll_network_state);
        this.viewState = view.findViewById(R.id.view_state);
        this.llTotalOnlineTime = (LinearLayout) view.findViewById(R.id.ll_total_online_time);
        this.tvTotalOnlineTime = (TextView) view.findViewById(R.id.tv_total_online_time);
        this.llTotalOnlineTime.setVisibility(View.VISIBLE);
        this.llTalkTime = (LinearLayout) view.findViewById(R.id.ll_talk_time);
        this.tvTalkTime = (TextView) view.findViewById(R.id.tv_talk_time);
        this.llTalkTime.setVisibility(View.GONE);
        this.tvNetworkState = (TextView) view.findViewById(R.id.tv_network_state);
        this.mNickName = (TextView) view.findViewById(R.id.tv_chat_username);
        // Marks the small surface as a media overlay so it draws above the large renderer's
        // surface instead of being hidden behind it.
        this.mSmallVideoView.setZOrderMediaOverlay(true);
        this.mSmallVideoView.setEnableHardwareScaler(true);
        this.mSmallViewContainer = (FrameLayout) view.findViewById(R.id.user_small_view);
        this.mSmallViewContainer.setOnClickListener(this);
        this.mSmallViewContainer.setVisibility(View.GONE);
        this.mLargeViewCover = view.findViewById(R.id.user_large_view_cover);
        this.tvChatTitle = (TextView) view.findViewById(R.id.tv_chat_title);
        // An empty or missing cached title leaves the layout's default text in place.
        String title = (String) BackupStore.getInstance().getCache("chat_room_title");
        if (!TextUtils.isEmpty(title)) {
            this.tvChatTitle.setText(title);
        }
        ((LinearLayout) view.findViewById(R.id.ll_change_camera)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.ll_push_product)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.ll_check_userinfo)).setOnClickListener(this);
        this.tvCardTip = (TextView) view.findViewById(R.id.tv_card_tip);
        this.llChangeCard = (LinearLayout) view.findViewById(R.id.ll_change_card);
        this.llChangeCard.setOnClickListener(this);
        initLocalUserInfo();
    }

    /**
     * Rounds the small video's corners by clipping it to an outline inset 2 px on every side. For
     * a view whose visible rect is 200×300, the outline is Rect(2, 2, 198, 298) with the given
     * radius.
     */
    private void setSurfaceViewCorner(final float radius) {
        this.mSmallVideoView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                outline.setRoundRect(new Rect(2, 2, rect.right - rect.left - 2, rect.bottom - rect.top - 2), radius);
            }
        });
        this.mSmallVideoView.setClipToOutline(true);
    }

    /**
     * Reports whether audio is routed to a headset or Bluetooth device. From API 23 it scans the
     * output devices for a fixed set of type codes. Older releases fall back to the wired-headset,
     * SCO and A2DP state queries.
     */
    private boolean checkIsWired() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService("audio");
        if (Build.VERSION.SDK_INT >= 23) {
            AudioDeviceInfo[] audioDevices = audioManager.getDevices(2);
            for (AudioDeviceInfo devInfo : audioDevices) {
                int deviceType = devInfo.getType();
                if (deviceType == 3 || deviceType == 4 || deviceType == 8 || deviceType == 7) {
                    return true;
                }
            }
            // No matching output device among those listed means no headset, so the caller turns
            // the speakerphone on.
            return false;
        }
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
    }

    private void initLocalUserInfo() {
        // Asynchronous lookup of the logged-in account's info. The avatar is applied only if the
        // callback arrives.
        VideoChatRequestApi.requestFactoryManagerInfo(LoginStorage.getInstance().getLoginId(), new V5RequestListener<FactoryManagerInfoResponseData>() {
            @Override
            public void onUIDataArrive(Object request, FactoryManagerInfoResponseData data) {
                // Each level of the response is null-checked in order, and the success flag is
                // checked too. Any failure leaves the default local avatar untouched.
                if (data != null && data.result != null && data.result.data != null && data.result.success && data.result.data.owner != null && !TextUtils.isEmpty(data.result.data.owner.avatar)) {
                    ChatRoomWaitingFragment.this.imageService.bindImage(ChatRoomWaitingFragment.this.ivLocalUserhead, data.result.data.owner.avatar);
                    // The avatar URL is also handed to the engine so other views driven by the
                    // engine can show it.
                    VideoEngine.getInstance().setLocalIcon(data.result.data.owner.avatar);
                }
            }

            @Override
            public void onUIProgress(Object request, String ev, int progress, int all) {
            }
        });
    }

    private void showTotalOnlineTime(String time) {
        this.tvTotalOnlineTime.setText(time);
    }

    private void showTalkTime(String time) {
        this.tvTalkTime.setText(time);
    }

    /**
     * Returns the timers to the waiting layout and clears the stale talk time so it is not shown
     * on the next buyer's entry.
     */
    private void hideTalkTime() {
        this.llTotalOnlineTime.setVisibility(View.VISIBLE);
        this.llTalkTime.setVisibility(View.GONE);
        this.tvTalkTime.setText("");
    }

    @Override
    public void showChattedOfferEntry() {
        this.tvChatProduct.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start, so the name follows the current login after the fragment
        // returns to the foreground.
        this.mNickName.setText(AliMemberHelper.getService().getLoginId());
        handleVideoView();
    }

    /**
     * Binds the engine's local and remote renderers to this fragment's views and starts the
     * preview. A "ZOOM" open type gets separate handling from every other type.
     */
    public void handleVideoView() {
        // The "ZOOM" branch removes the floating view, shows the small container and swaps the two
        // windows.
        if ("ZOOM".equals(this.mOpenType)) {
            this.mSmallViewContainer.setVisibility(View.VISIBLE);
            FloatViewManager.getInstance().removeFloatView();
            // Both renderers are detached first so the floating window's surfaces are released
            // before this fragment's views are attached.
            VideoEngine.getInstance().setLocalView(null);
            VideoEngine.getInstance().setRemoteView(null);
            VideoEngine.getInstance().setLocalView(this.mLargeVideoView);
            VideoEngine.getInstance().setRemoteView(this.mSmallVideoView);
            VideoEngine.getInstance().exchangeVideoWindow(this.mSmallVideoView, this.mLargeVideoView);
            VideoEngine.getInstance().startPreview();
        } else {
            // Audio goes through the speakerphone unless a headset or Bluetooth output was found.
            if (!checkIsWired()) {
                VideoEngine.getInstance().setEnableSpeakerphone(true);
            } else {
                VideoEngine.getInstance().setEnableSpeakerphone(false);
            }
            VideoEngine.getInstance().setLocalView(this.mLargeVideoView);
            VideoEngine.getInstance().setRemoteView(this.mSmallVideoView);
            VideoEngine.getInstance().muteLocalVideoStream(false);
            VideoEngine.getInstance().startPreview();
            // After a camera error it switches the camera once. 500 ms later it switches again if
            // that first switch has finished, which returns to the original camera and reopens it.
            // The error flag is cleared right away, so the recovery runs once per error.
            if (VideoEngine.getInstance().isCameraError()) {
                VideoEngine.getInstance().switchCamera();
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoEngine.getInstance().isCameraSwitchDone()) {
                            VideoEngine.getInstance().switchCamera();
                        }
                    }
                }, 500L);
                VideoEngine.getInstance().setCameraError(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitWaitRoom();
    }

    @Override
    public void onPhoneReceive() {
        hangupCall();
    }

    @Override
    public void onConfirm() {
        UTLogHelper.eventHangUp(VideoEngine.getInstance().getTime());
        hangupCall();
    }

    /**
     * Reports the room as closed to the server before finishing the activity. Both back-press
     * confirmation and an incoming phone call end up here.
     */
    private void hangupCall() {
        VideoChatRequestApi.syncVideoCallState("close_chat_room", "", "");
        getActivity().finish();
    }

    /**
     * Detaches the engine callbacks and frees the welcome sound. The player stop and release are
     * wrapped so that a player in an illegal state cannot stop the network listener from being
     * removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoEngine.getInstance().removeMessageHandler(this.mReceiveOfferHandler);
        VideoEngine.getInstance().removeMessageHandler(this.mReceivePersonCardHandler);
        try {
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.stop();
                this.mMediaPlayer.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        NetworkStatusHelper.removeStatusChangeListener(this.mNetworkChangeListener);
    }

    /**
     * Reuses one dialog instance. The two flags are reapplied on each call because the auto-popup
     * on entry and the manual popup from a click want different settings.
     */
    private void showBuyerInfoDialog(boolean showSoundsGif, boolean showClose) {
        if (this.buyerInfoDialog == null) {
            this.buyerInfoDialog = new BuyerInfoDialog(getContext(), R.style.Dialog_style);
        }
        this.buyerInfoDialog.setSoundsGif(showSoundsGif);
        this.buyerInfoDialog.setOutSideCancle(showClose);
        this.buyerInfoDialog.show();
    }

    /**
     * Switches the UI to talking mode for the buyer with the given id. It records the entry time
     * for the talk timer, pops up the buyer dialog and clears any previous buyer's header. It then
     * requests the buyer's identity to fill the header and dialog.
     */
    public void buyerEnters(String id) {
        this.buyerLoginId = id;
        this.hasCustomer = true;
        this.userEnterTimeMile = VideoEngine.getInstance().getTime();
        this.llTotalOnlineTime.setVisibility(View.GONE);
        this.llTalkTime.setVisibility(View.VISIBLE);
        this.llSessionWaitTips.setVisibility(View.GONE);
        // The dialog is shown first and then cleared, so the previous buyer's data cannot remain
        // inside it.
        showBuyerInfoDialog(true, false);
        if (this.buyerInfoDialog != null) {
            this.buyerInfoDialog.clearData();
        }
        // Auto-dismisses the entry popup after 5 s. It is skipped while paused, so the dialog can
        // still be open when the user returns.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ChatRoomWaitingFragment.this.buyerInfoDialog != null && ChatRoomWaitingFragment.this.isForeground) {
                    ChatRoomWaitingFragment.this.buyerInfoDialog.dismiss();
                }
            }
        }, 5000L);
        this.rlFactoryInfoHead.setVisibility(View.GONE);
        this.rlBuyerInfoHead.setVisibility(View.VISIBLE);
        // Placeholders are set before the request so a slow or failed response never shows the
        // previous buyer's data.
        this.ivBuyerUserhead.setImageResource(R.drawable.chat_default_avater);
        this.tvBuyerLoginid.setText("");
        this.ivBueyerLevel.setVisibility(View.GONE);
        this.tvBuyerDesc.setText("");
        VideoChatRequestApi.requestBuyerIdentity(id, new V5RequestListener<BuyerIdentityResponseData>() {
            @Override
            public void onUIDataArrive(Object request, BuyerIdentityResponseData data) {
                // An incomplete or unsuccessful response leaves the placeholders in place.
                if (data == null || data.result == null || !data.result.success || data.result.buyerInfo == null) {
                    return;
                }
                if (ChatRoomWaitingFragment.this.buyerInfoDialog != null) {
                    ChatRoomWaitingFragment.this.buyerInfoDialog.updateBuyerInfo(data.result);
                }
                if (!TextUtils.isEmpty(data.result.buyerInfo.avatar)) {
                    ChatRoomWaitingFragment.this.imageService.bindImage(ChatRoomWaitingFragment.this.ivBuyerUserhead, data.result.buyerInfo.avatar);
                }
                if (!TextUtils.isEmpty(data.result.buyerInfo.loginId)) {
                    ChatRoomWaitingFragment.this.tvBuyerLoginid.setText(data.result.buyerInfo.loginId);
                }
                if (!TextUtils.isEmpty(data.result.buyerInfo.lelvelPic)) {
                    ChatRoomWaitingFragment.this.ivBueyerLevel.setVisibility(View.VISIBLE);
                    ChatRoomWaitingFragment.this.imageService.bindImage(ChatRoomWaitingFragment.this.ivBueyerLevel, data.result.buyerInfo.lelvelPic);
                }
                List<BuyerIdentityResponseData.ResultDTO.BuyerInfoDTO.KeysDTO> keys = data.result.buyerInfo.keys;
                if (keys != null && keys.size() > 0) {
                    // Description is built from the first and the fourth key
                    StringBuilder desc = new StringBuilder();
                    // Either key may be absent or null. Keys "A" and "B" at indexes 0 and 3 give
                    // "A｜B". With only the fourth present the text is "B", and with neither it is
                    // empty.
                    if (keys.size() >= 1 && keys.get(0) != null && keys.get(0).value != null) {
                        desc.append((String) keys.get(0).value);
                    }
                    if (keys.size() >= 4 && keys.get(3) != null && keys.get(3).value != null) {
                        String key4 = (String) keys.get(3).value;
                        if (!TextUtils.isEmpty(desc.toString())) {
                            desc.append("｜");
                        }
                        desc.append(key4);
                    }
                    ChatRoomWaitingFragment.this.tvBuyerDesc.setText(desc.toString());
                }
            }

            @Override
            public void onUIProgress(Object request, String ev, int progress, int all) {
            }
        });
    }

    /**
     * Returns every view to the waiting layout and closes the buyer dialog if it is open. It does
     * not touch the engine; onUserLeft does the channel work.
     */
    public void buyerLeave() {
        this.buyerLoginId = "";
        this.hasCustomer = false;
        hideTalkTime();
        this.rlBuyerInfoHead.setVisibility(View.GONE);
        this.rlFactoryInfoHead.setVisibility(View.VISIBLE);
        this.llSessionWaitTips.setVisibility(View.VISIBLE);
        if (this.buyerInfoDialog != null && this.buyerInfoDialog.isShowing()) {
            this.buyerInfoDialog.dismiss();
        }
        this.mSmallViewContainer.setVisibility(View.GONE);
        this.mLargeViewCover.setVisibility(View.GONE);
        this.tvChatProduct.setVisibility(View.GONE);
    }

    /**
     * Auto-answers an incoming buyer. It switches the UI first, then unmutes local video, answers
     * the call and rebinds both renderers. It then swaps the windows and queues the welcome sound.
     */
    public void onUserEnter(String callId, String uid) {
        UTLogHelper.viewClick("seller_auto_answer");
        buyerEnters(uid);
        this.mSmallViewContainer.setVisibility(View.VISIBLE);
        // For a voice-only chat the large view stays covered, since there is no remote video to
        // show.
        this.mLargeViewCover.setVisibility(VideoEngine.getInstance().isVoiceChat() ? View.VISIBLE : View.GONE);
        VideoEngine.getInstance().muteLocalVideoStream(false);
        VideoEngine.getInstance().answer(callId, true);
        VideoEngine.getInstance().setLocalView(this.mLargeVideoView);
        VideoEngine.getInstance().setRemoteView(this.mSmallVideoView);
        VideoEngine.getInstance().startPreview();
        VideoEngine.getInstance().exchangeVideoWindow(this.mSmallVideoView, this.mLargeVideoView);
        // Posted rather than called directly, so playback starts after this method returns.
        Handler_.getInstance().post(this.mStartCallMediaPlayer);
    }

    /**
     * Reports the call's end with the current remote and call ids. The rest is posted, so these
     * ids are read before the teardown runs.
     */
    public void onUserLeft() {
        VideoChatRequestApi.syncVideoCallState("end_video_call", VideoEngine.getInstance().getRemoteUserId(), VideoEngine.getInstance().getCallId());
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                IMMessageSender.sendEndMessage(VideoEngine.getInstance().getRemoteLoginId(), "很高兴与您洽谈！您可以关注我、了解我厂的产品动向；欢迎随时来厂长在线与我联系");
                ChatRoomWaitingFragment.this.buyerLeave();
                // Leaves only the call channel and then rebinds the preview, so the local camera
                // keeps showing while waiting for the next buyer.
                VideoEngine.getInstance().onlyLeaveChannel();
                VideoEngine.getInstance().setLocalView(null);
                VideoEngine.getInstance().setRemoteView(null);
                VideoEngine.getInstance().setLocalView(ChatRoomWaitingFragment.this.mLargeVideoView);
                VideoEngine.getInstance().setRemoteView(ChatRoomWaitingFragment.this.mSmallVideoView);
                VideoEngine.getInstance().startPreview();
                // Swaps windows only when the local feed is not already in the main view, leaving
                // the local preview large.
                if (!VideoEngine.getInstance().isLocalShowInMainView()) {
                    VideoEngine.getInstance().exchangeVideoWindow(ChatRoomWaitingFragment.this.mSmallVideoView, ChatRoomWaitingFragment.this.mLargeVideoView);
                }
            }
        });
    }

    /**
     * Plays the welcome sound once per run without looping, reusing one player across buyers.
     */
    private Runnable mStartCallMediaPlayer = new Runnable() {
        @Override
        public void run() {
            try {
                if (ChatRoomWaitingFragment.this.mMediaPlayer == null) {
                    ChatRoomWaitingFragment.this.mMediaPlayer = MediaPlayer.create(ChatRoomWaitingFragment.this.getContext(), R.raw.fac_chat_room_wecome);
                    ChatRoomWaitingFragment.this.mMediaPlayer.setLooping(false);
                }
                ChatRoomWaitingFragment.this.mMediaPlayer.start();
            } catch (Throwable e) {
                // On any failure the player is dropped so the next run creates a fresh one.
                ChatRoomWaitingFragment.this.mMediaPlayer = null;
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        this.isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isForeground = false;
    }

    /**
     * Builds the exit dialog lazily and registers this fragment as its confirm listener, so
     * confirming runs onConfirm and hangs up.
     */
    private void exitWaitRoom() {
        if (this.exitDialog == null) {
            this.exitDialog = new ExitDialog(getContext(), R.style.Dialog_style);
            this.exitDialog.setExitConfirmClickLister(this);
        }
        this.exitDialog.show();
    }

    /**
     * Routes clicks by view id. The buyer-info header and its button share one branch, which
     * toggles the buyer dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_chat_room_close) {
            exitWaitRoom();
        } else if (view.getId() == R.id.action_screeen_switcher) {
        } else {
            if (view.getId() == R.id.ll_change_camera) {
                // Clicks are ignored while a previous switch is still in progress, so isSelfie
                // cannot drift out of step with the real camera.
                if (!VideoEngine.getInstance().isCameraSwitchDone()) {
                    return;
                }
                VideoEngine.getInstance().switchCamera();
                if (this.isSelfie) {
                    UTLogHelper.eventSwitchCamera("1");
                    VideoEngine.getInstance().setVideoMirror(true);
                    this.isSelfie = false;
                } else {
                    UTLogHelper.eventSwitchCamera("0");
                    VideoEngine.getInstance().setVideoMirror(false);
                    this.isSelfie = true;
                }
            } else if (view.getId() == R.id.ll_push_product) {
                CTPopupWindow.newInstance(getActivity(), ChatRoomConfigHelper.getInstance().getProdDialog("seller")).startShow();
                UTLogHelper.viewClick("seller_push_offer");
            } else if (view.getId() != R.id.ll_check_userinfo && view.getId() != R.id.rl_buyer_info_head) {
                if (view.getId() == R.id.tv_chat_product) {
                    String prodHtml = ChatRoomConfigHelper.getInstance().getMiniOffer("seller", "");
                    CTPopupWindow.newInstance(getActivity(), prodHtml).startShow();
                    UTLogHelper.viewClick("seller_chatted_offer");
                } else if (view.getId() == R.id.user_small_view) {
                    // A rapid repeat tap is ignored, and so is a tap while the large view is
                    // covered for a muted or voice-only peer.
                    if (CommonUtils.isFastClick(view.getId()) || this.mLargeViewCover.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    VideoEngine.getInstance().exchangeVideoWindow(this.mSmallVideoView, this.mLargeVideoView);
                } else if (view.getId() == R.id.ll_change_card) {
                    // Sends an exchange-card request over the engine's message channel carrying
                    // this user's and the buyer's login ids. Without a buyer only a toast is
                    // shown, but the click is still logged.
                    if (this.hasCustomer) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("actionType", "reqestExchangeCard");
                        JSONObject data = new JSONObject();
                        data.put("facLoginId", (Object) AliMemberHelper.getService().getLoginId());
                        data.put("buyerLoginId", (Object) this.buyerLoginId);
                        jsonObject.put("actionData", (Object) data);
                        VideoEngine.getInstance().sendMessage(jsonObject.toJSONString());
                        showChangeCardTip("已递送您的工厂名片，买家正在查看");
                    } else {
                        ToastUtil.showToast("当前暂无买家");
                    }
                    UTLogHelper.viewClick("seller_change_card");
                }
            } else {
                if (this.hasCustomer) {
                    if (this.buyerInfoDialog != null && this.buyerInfoDialog.isShowing()) {
                        this.buyerInfoDialog.dismiss();
                    } else {
                        showBuyerInfoDialog(false, true);
                    }
                } else {
                    ToastUtil.showToast("当前暂无买家");
                }
                UTLogHelper.viewClick("show_seller_info");
            }
        }
    }

    /**
     * Each tick first runs the periodic report. With a buyer present it shows the talk time since
     * entry; otherwise it shows the total online time.
     */
    @Override
    public void onTimeUpdate(int sec) {
        reportChatRoomStatus(sec);
        if (this.hasCustomer) {
            // With an entry time of 100 and a tick of 3825, the difference is 3725, displayed as
            // "1:02:05".
            int temp = sec - this.userEnterTimeMile;
            if (temp >= 3600) {
                String time = String.format("%d:%02d:%02d", Integer.valueOf(temp / 3600), Integer.valueOf((temp % 3600) / 60), Integer.valueOf(temp % 60));
                showTalkTime(time);
                return;
            }
            // Under an hour, hours are omitted. For example, 125 gives "02:05".
            String time2 = String.format("%02d:%02d", Integer.valueOf((temp % 3600) / 60), Integer.valueOf(temp % 60));
            showTalkTime(time2);
            return;
        }
        if (sec >= 3600) {
            String time3 = String.format("%d:%02d:%02d", Integer.valueOf(sec / 3600), Integer.valueOf((sec % 3600) / 60), Integer.valueOf(sec % 60));
            showTotalOnlineTime(time3);
            return;
        }
        // For example, a tick of 59 shows "00:59".
        String time4 = String.format("%02d:%02d", Integer.valueOf((sec % 3600) / 60), Integer.valueOf(sec % 60));
        showTotalOnlineTime(time4);
    }

    // Reports the room state once every ten ticks
    private void reportChatRoomStatus(int time) {
        // Fires on ticks 1, 11, 21 and so on. It reports the connected call when a buyer is
        // present; otherwise it sends the online heartbeat, but only while in the foreground.
        if (time % 10 == 1) {
            if (this.hasCustomer) {
                VideoChatRequestApi.syncVideoCallState("video_call_connected", VideoEngine.getInstance().getRemoteUserId(), VideoEngine.getInstance().getCallId());
            } else if (this.isForeground) {
                VideoChatRequestApi.syncVideoCallState("user_online_heartbeat", "", "");
            }
        }
    }

    /**
     * When the local user's feed currently holds the main view, the windows are swapped first so
     * the remote feed goes there. The cover then hides or shows that main view according to the
     * mute state.
     */
    @Override
    public void remoteMute(boolean mute) {
        String info = VideoEngine.getInstance().getCurrentMainIdLocal();
        String selfId = AliMemberHelper.getService().getUserId();
        if (!TextUtils.isEmpty(info) && info.equals(selfId)) {
            VideoEngine.getInstance().exchangeVideoWindow(this.mSmallVideoView, this.mLargeVideoView);
        }
        if (mute) {
            this.mLargeViewCover.setVisibility(View.VISIBLE);
        } else {
            this.mLargeViewCover.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the overlay-window permission and switches to the floating window when it is
     * granted. A denial sends the user to the settings screen with an explanation.
     */
    public void handleSwitchScreen() {
        UTLogHelper.eventSwitchFloatView("1");
        PermissionHelper.buildPermissionTask(getContext(), new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}).setDescStr("当您使用音视频通话小窗时需要系统授权权限").setDescStr2("请点击允许。").setButtonColor(Color.parseColor("#FF6600")).setCancellable(true).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.handleSwitchScreenInternal(ChatRoomWaitingFragment.this.getActivity());
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissionViaSettingScreen(ChatRoomWaitingFragment.this.getActivity(), "当您使用音视频通话小窗时需要系统授权权限\n\n请前往设置。", true);
            }
        }).execute();
    }

    @Override
    public void showPersonCard() {
    }

    /**
     * Shows the tip and starts a fade-out after 5 s. Each call schedules its own fade, so a second
     * tip shown within 5 s can fade earlier than expected.
     */
    private void showChangeCardTip(String text) {
        this.tvCardTip.setText(text);
        this.tvCardTip.setVisibility(View.VISIBLE);
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewAnimateHelp.fadeOut(ChatRoomWaitingFragment.this.tvCardTip);
            }
        }, 5000L);
    }
}
