/*
 * Runs the screen shown before a chat room is opened. On view creation it configures the shared
 * VideoEngine: voice-only rooms mute video, and video rooms start a local preview. It also
 * restores the last room title from BackupStore and requests the user's 30-day online figures and
 * warning text. The start button's state follows the title field through enableStart. The hint
 * flags track which of the two tip panels is open, and the notice text can be replaced by the
 * server. A validated title is sent to the start-room request, whose success hands control back to
 * VideoEngine. The title is cached again when the fragment is destroyed.
 */
package com.alibaba.wireless.imvideo.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.dialog.NoticeDialog;
import com.alibaba.wireless.imvideo.model.mtop.FactoryVideosResponseData;
import com.alibaba.wireless.imvideo.model.mtop.StartChatRoomResponseData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.utils.StringUtil;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;

import org.webrtc.SurfaceViewRenderer;

public class ChatRoomStartFragment extends Fragment implements IOnBackPressed, IOnPhoneReceive, View.OnClickListener {

    /**
     * Looked up in the host activity rather than this fragment's layout, so the activity must
     * contain R.id.large_video_view before onCreateView runs.
     */
    private SurfaceViewRenderer mLargeVideoView;

    private FrameLayout flStartRoom;

    private TextView tvWordsNumber;

    private EditText etRoomTitle;

    private TextView tvSpecification;
    private View viewState;
    private TextView tvNetworkState;

    private RelativeLayout rlNotice;

    private ImageView ivOnlineDaySanjiao;
    private ImageView ivOnlineHourSanjiao;
    private LinearLayout llBiaoxianHint;
    private ImageView ivOnlineDayTip;
    private ImageView ivOnlineHoursTip;
    private TextView tvHintBxResult;
    private TextView tvOnlineDays;
    private TextView tvOnlineTimesHours;

    /**
     * True while the title field holds any text, including only spaces. Both the text watcher and
     * the title-restore step in init keep it in step with the field.
     */
    private boolean enableStart = false;

    private NoticeDialog noticeDialog;

    /**
     * showDayHint and showHoursHint share one hint panel; after any click handler, at most one of
     * them is true.
     */
    private boolean showDayHint = false;
    private boolean showHoursHint = false;

    /**
     * Default notice shown in the dialog; showChatRoomInfo replaces it when the server sends a
     * non-empty warnText.
     */
    private String noticeText = "· 每日上线后，找一个买家账号搜索您的工厂名片、测试视频能否正常接通；若无法连线请尽快反馈；\n" +
            "· 请勿在其它移动设备同时登录本账号，将导致前台展示异常；\n" +
            "· 请勿切后台、锁屏，该类行为将导致前台不再展示，切回后可重新上线；\n" +
            "· 若需要同时开启厂长视频和直播，可用不同账号、不同手机分别登录，切勿使用同一账号；\n" +
            "· 若遇黑屏 (看不到您自己)、声音问题，说明您的状态已异常，请关闭聊天室重进；\n" +
            "· 若遇闪退，可能为机型不适配、需尽快反馈，我们会加急修复；";
    /**
     * These default explanations are replaced by server text only when the matching count is
     * present in the response.
     */
    private String onlineDay30dText = "近30天内，白天在线时长超过2小时的总天数(早9-晚9)；达到10天可进入搜索—筛选厂长在线";
    private String onlineHour30dText = "近30天早9-晚9，平均每天视频在线时长";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLargeVideoView = (SurfaceViewRenderer)getActivity().findViewById(R.id.large_video_view);
        View view = inflater.inflate(R.layout.fragment_start_chat_room, container,false);
        init(view);
        return view;
    }

    /**
     * The order matters. Engine setup runs first. The views are then bound, and the text watcher
     * is attached before the cached title is restored. The network request runs last, because its
     * callback writes into views that must already exist.
     */
    private void init(View view) {

        // Voice-only rooms turn the speaker off and mute the camera without starting a preview.
        // Video rooms route sound to the speaker unless a headset or Bluetooth output is
        // connected.
        if (VideoEngine.getInstance().isVoiceChat()) {
            view.setBackgroundResource(R.drawable.chat_bg);
            VideoEngine.getInstance().setEnableSpeakerphone(false);
            VideoEngine.getInstance().muteLocalVideoStream(true);
        } else {
            if (!checkIsWired()) {
                VideoEngine.getInstance().setEnableSpeakerphone(true);
            } else {
                VideoEngine.getInstance().setEnableSpeakerphone(false);
            }
            VideoEngine.getInstance().muteLocalVideoStream(false);
            VideoEngine.getInstance().setLocalView(mLargeVideoView);
            VideoEngine.getInstance().startPreview();
        }

        FrameLayout flStartRoomContent = (FrameLayout)view.findViewById(R.id.fl_start_room_content);
        flStartRoomContent.setOnClickListener(this);

        flStartRoom = (FrameLayout) view.findViewById(R.id.fl_start_room);
        flStartRoom.setOnClickListener(this);

        rlNotice = (RelativeLayout) view.findViewById(R.id.rl_notice);
        rlNotice.setOnClickListener(this);


        ivOnlineDayTip = (ImageView)view.findViewById(R.id.iv_online_day_tip);
        ivOnlineDayTip.setOnClickListener(this);
        ivOnlineHoursTip = (ImageView)view.findViewById(R.id.iv_online_hours_tip);
        ivOnlineHoursTip.setOnClickListener(this);
        ivOnlineDaySanjiao = (ImageView)view.findViewById(R.id.iv_online_day_sanjiao);
        ivOnlineHourSanjiao = (ImageView)view.findViewById(R.id.iv_online_hour_sanjiao);
        tvOnlineDays = (TextView)view.findViewById(R.id.tv_online_days);
        tvOnlineTimesHours = (TextView)view.findViewById(R.id.tv_online_times_hours);

        ImageView ivBack = (ImageView)view.findViewById(R.id.iv_chat_back);
        ivBack.setOnClickListener(this);

        ImageView ivClose = (ImageView)view.findViewById(R.id.iv_chat_room_close);
        ivClose.setOnClickListener(this);

        tvWordsNumber = (TextView) view.findViewById(R.id.tv_words_number);

        etRoomTitle = (EditText)view.findViewById(R.id.et_room_title);
        etRoomTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts every character, spaces included. For example, "  " shows 2
                // and enables the button; onClick's trim check then rejects it.
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    int len = content.length();
                    tvWordsNumber.setText(String.valueOf(len));
                    enableStart = true;
                    flStartRoom.setBackgroundResource(R.drawable.btn_start_room);
                } else {
                    tvWordsNumber.setText("0");
                    enableStart = false;
                    flStartRoom.setBackgroundResource(R.drawable.btn_start_room_grey);
                }
            }


        });

        tvSpecification = (TextView)view.findViewById(R.id.tv_specification);

        viewState = view.findViewById(R.id.view_state);
        tvNetworkState = (TextView)view.findViewById(R.id.tv_network_state);

        llBiaoxianHint = (LinearLayout)view.findViewById(R.id.ll_biaoxian_hint);
        llBiaoxianHint.setOnClickListener(this);
        // Starts hidden, with both flags false, so the flags match what is on screen.
        llBiaoxianHint.setVisibility(View.GONE);
        showDayHint = false;
        showHoursHint = false;

        tvHintBxResult = (TextView)view.findViewById(R.id.tv_hint_bx_result);

        initSpecification();

        // The same key is written in onDestroy, so the previous session's title is prefilled.
        String roomTitle = (String) BackupStore.getInstance().getCache("chat_room_title");

        if (!TextUtils.isEmpty(roomTitle)) {
            // The watcher is already attached, so this setText also runs afterTextChanged and
            // updates the character counter.
            etRoomTitle.setText(roomTitle);
            enableStart = true;
            flStartRoom.setBackgroundResource(R.drawable.btn_start_room);
        } else {
            enableStart = false;
            flStartRoom.setBackgroundResource(R.drawable.btn_start_room_grey);
        }

        requestChatCoverInfo();

    }

    /**
     * Expects responseData.result to be non-null; requestChatCoverInfo checks this before calling.
     * A missing openInfo leaves every view and text untouched.
     */
    private void showChatRoomInfo(FactoryVideosResponseData responseData) {

        if (responseData.result.openInfo == null) {
            return;
        }

        // The count and its explanation are updated together. When the count is empty, "0" is
        // shown and the default explanation is kept.
        if (!TextUtils.isEmpty(responseData.result.openInfo.onlineDay30d)) {
            tvOnlineDays.setText(responseData.result.openInfo.onlineDay30d);
            onlineDay30dText = responseData.result.openInfo.onlineDay30dText;
        } else {
            tvOnlineDays.setText("0");
        }

        if (!TextUtils.isEmpty(responseData.result.openInfo.onlineHour30d)) {
            tvOnlineTimesHours.setText(responseData.result.openInfo.onlineHour30d);
            onlineHour30dText = responseData.result.openInfo.onlineHour30dText;
        } else {
            tvOnlineTimesHours.setText("0");
        }

        if (!TextUtils.isEmpty(responseData.result.openInfo.warnText)) {
            noticeText = responseData.result.openInfo.warnText;
        }

        // Runs after the warnText step above, so an automatically opened dialog already shows the
        // server's notice.
        if (responseData.result.openInfo.warnFlag) {
            showNoticeDialog();
        }


    }

    /**
     * Only a successful response updates the screen; failures or empty responses leave the views
     * as the layout defines them.
     */
    private void requestChatCoverInfo() {

        VideoChatRequestApi.requestFactoryVideos(
                new V5RequestListener<FactoryVideosResponseData>() {
                    @Override
                    public void onUIProgress(Object tag, String data, int type, int totalCount) {

                    }

                    @Override
                    public void onUIDataArrive(Object tag, FactoryVideosResponseData data) {
                        if (data != null && data.result != null
                                && data.result.success) {
                            showChatRoomInfo(data);
                        }
                    }
                }
        );



    }

    /**
     * Returns true when any headphone-type output is present, counting Bluetooth A2DP and SCO as
     * well as wired devices. API 23 and above scans the output device list and stops at the first
     * match; older versions use AudioManager's on/off flags instead.
     */
    private boolean checkIsWired() {

        boolean rst = false;

        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] deviceInfoArr = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo audioDeviceInfo:deviceInfoArr) {
                int type = audioDeviceInfo.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    rst = true;
                    break;
                }
            }
        } else {
            if (audioManager.isWiredHeadsetOn()) {
                rst = true;
            }

            if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                rst = true;
            }
        }
        return rst;
    }

    public void onChangeNetStateView(int netType) {
        // 2 means poor network quality
        if (netType == 2) {
            viewState.setBackgroundResource(R.drawable.circle_red);
            tvNetworkState.setText("网络不佳");
        } else {
            viewState.setBackgroundResource(R.drawable.circle_green);
            tvNetworkState.setText("网络良好");
        }

    }


    /**
     * Makes only the help phrase clickable. The full string is 23 characters long. Offsets 14 to
     * 23 cover the space after the bar plus the 8-character help phrase, so editing either phrase
     * means recomputing them.
     */
    private void initSpecification() {
        StringBuilder sbSpecification = new StringBuilder();
        sbSpecification.append("请遵守《厂长在线行为规范》｜ ").append("查看在线接客帮助");
        SpannableStringBuilder builder = new SpannableStringBuilder(sbSpecification);
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Navn.from().to(Uri.parse("https://cui.m.market.example/weex/page/10839.html?spm=0.0.0.0.uaLW9K&__positionId__=vertical2_fuzhuang&__pageId__=10839&__weex__=true&contentId=210568125"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#C9D9FF"));
                ds.setUnderlineText(false);
            }
        }, 14, 23, 0);
        // A transparent highlight stops the tapped span from flashing a background colour.
        tvSpecification.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // Without LinkMovementMethod, the ClickableSpan would never receive taps.
        tvSpecification.setMovementMethod(LinkMovementMethod.getInstance());
        tvSpecification.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onPhoneReceive() {

    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();

        // A tap anywhere except the hint panel itself first closes the panel and clears both hint
        // flags and arrows.
        if (resId != R.id.ll_biaoxian_hint) {

            llBiaoxianHint.setVisibility(View.GONE);

            showDayHint = false;
            ivOnlineDaySanjiao.setVisibility(View.GONE);

            showHoursHint = false;
            ivOnlineHourSanjiao.setVisibility(View.GONE);

        }
        // Checks run in this order: the button state, then a title that is blank after trimming,
        // then emoji. Each failure returns without sending a request.
        if (resId == R.id.fl_start_room) {//进入聊天室
            if (!enableStart) {
                return;
            }
            if (TextUtils.isEmpty(etRoomTitle.getText().toString().trim())) {
                ToastUtil.showToast("请输入会议室标题");
                return;
            }

            if (StringUtil.isContainsEmoji(etRoomTitle.getText().toString().trim())) {
                ToastUtil.showToast("请填写标题不要含有系统表情");
                return;
            }

            requestStartChatRoom();

            // Logged once the request is sent, whether or not the room actually opens.
            UTLogHelper.viewClick("start_chat_room");
        } else if (resId == R.id.iv_chat_back || resId == R.id.iv_chat_room_close) {//关闭页面
            getActivity().finish();
        } else if (resId == R.id.iv_online_day_tip) {//30天天数
            if (showDayHint) {
                llBiaoxianHint.setVisibility(View.GONE);
                ivOnlineDaySanjiao.setVisibility(View.GONE);
            } else {
                tvHintBxResult.setText(onlineDay30dText);
                llBiaoxianHint.setVisibility(View.VISIBLE);
                ivOnlineDaySanjiao.setVisibility(View.VISIBLE);
            }

            showDayHint = !showDayHint;
            // The two tips share one panel and text view, so opening the day tip hides the hours
            // arrow and clears its flag.
            ivOnlineHourSanjiao.setVisibility(View.GONE);
            showHoursHint = false;
        } else if (resId == R.id.iv_online_hours_tip) {//30天每天小时
            if (showHoursHint) {
                llBiaoxianHint.setVisibility(View.GONE);
                ivOnlineHourSanjiao.setVisibility(View.GONE);
            } else {
                tvHintBxResult.setText(onlineHour30dText);
                llBiaoxianHint.setVisibility(View.VISIBLE);
                ivOnlineHourSanjiao.setVisibility(View.VISIBLE);
            }

            showHoursHint = !showHoursHint;
            // Mirrors the day branch: the hours tip clears the day arrow and flag.
            ivOnlineDaySanjiao.setVisibility(View.GONE);
            showDayHint = false;
        } else if (resId == R.id.rl_notice) {
            showNoticeDialog();
        }

    }

    /**
     * The dialog is created once and reused. Its content is set again on every call, so it shows
     * whatever noticeText holds at that moment.
     */
    public void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(getContext(), R.style.Dialog_Bottom_style);
        }
        noticeDialog.setDialogContent(noticeText);
        noticeDialog.show();
    }

    /**
     * Sends the trimmed title with an empty first argument. On success, a non-empty uniqueId is
     * stored before VideoEngine is told the room started; an empty one leaves any earlier id in
     * place. On failure, the server's errorMsg is shown if present, otherwise a generic retry
     * message.
     */
    private void requestStartChatRoom() {
        VideoChatRequestApi.requestStartChatRoom("",
                etRoomTitle.getText().toString().trim(), new V5RequestListener<StartChatRoomResponseData>() {
                    @Override
                    public void onUIProgress(Object tag, String data, int type, int totalCount) {

                    }

                    @Override
                    public void onUIDataArrive(Object tag, StartChatRoomResponseData data) {
                        if (data != null && data.result != null
                                && data.result.success) {

                            String uniqueId = data.result.uniqueId;
                            if (!TextUtils.isEmpty(uniqueId)) {
                                VideoEngine.getInstance().setUniqueId(uniqueId);
                            }
                            VideoEngine.getInstance().onStartChatRoomSuccess();

                        } else {
                            String errorStr = (data != null && data.result != null
                                && !TextUtils.isEmpty(data.result.errorMsg))? data.result.errorMsg: "开启失败，请重试";
                            ToastUtil.show(getContext(), errorStr);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An empty title skips the write, so clearing the field keeps the previously cached title
        // for next time.
        if (!TextUtils.isEmpty(etRoomTitle.getText().toString().trim())) {
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The text is read again on the background thread rather than captured
                    // beforehand, so the value saved is the field's content when the task runs.
                    BackupStore.getInstance().putCache("chat_room_title", etRoomTitle.getText().toString().trim());
                }
            });

        }

    }

}
