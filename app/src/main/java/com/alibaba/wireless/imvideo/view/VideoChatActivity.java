/*
 * Runs one voice, video or chat-room session screen. onCreate turns away devices below Android 5.0
 * and devices with no network, then asks for camera and microphone permission. Once permission is
 * granted, init copies the launch intent into the shared VideoEngine singleton, creates the engine
 * and registers local broadcast receivers, and initView then picks the first fragment. init must
 * run before initView, because initView branches on the open type that init reads. The receivers
 * and the public callbacks answer, netQualityChange and onBreak pass events to whatever fragment
 * sits in R.id.fragment when it implements the matching interface; otherwise they finish the
 * activity or change engine state.
 */
package com.alibaba.wireless.imvideo.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.imvideo.chatroom.ChatRoomConfigHelper;
import com.alibaba.wireless.imvideo.chatroom.ChatRoomStartFragment;
import com.alibaba.wireless.imvideo.chatroom.ChatRoomWaitingFragment;
import com.alibaba.wireless.imvideo.chatroom.ChattingFragment;
import com.alibaba.wireless.imvideo.chatroom.IShowChattedOffer;
import com.alibaba.wireless.imvideo.core.VideoDinamicManger;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.notification.ChatNotificationManager;
import com.alibaba.wireless.imvideo.receiver.EventReceiver;
import com.alibaba.wireless.imvideo.utils.FragmentSwitchManager;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnHeadSet;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.imvideo.view.callback.IRemoteMute;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 视频会话页界面的承载界面
 **/

public class VideoChatActivity extends FragmentActivity {

    /**
     * Defaults to "CALL" when the intent has no extra_open_type, so initView then shows
     * CallFragment.
     */
    private String mOpenType = "CALL";

    /**
     * Holds null when extra_mode is missing; it is only compared with "chat_room".equals, so null
     * falls into the non-chat-room branch.
     */
    private String mMode = "";

    /**
     * Passed to VideoEngine.create as the remote user id; it is null if the extra is absent.
     */
    private String mTargetId;

    static {
        //视频动态库相关初始化
        VideoDinamicManger.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before any check, and finish clears it on every exit
        // path.
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Below API 21 the screen closes before any permission request or engine setup; the return
        // skips everything after it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showToast("当前系统版本无法支持音视频聊天，请升级到Android5.0以上");
            finish();
            return;
        }
        // 没网不可以打开
        if (!NetWorkUtils.isNetworkAvailable(this)){
            ToastUtil.showToast("当前无网络");
            finish();
            return;
        }
        // On grant, init and then initView run in that order; on denial the user is pointed to the
        // system settings screen instead.
        PermissionHelper.buildPermissionTask(this,
                new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO })
                .setDescStr("当您使用音视频通话时需要系统授权权限")
                .setDescStr2("请点击允许。")
                .setButtonColor(Color.parseColor("#FF6600"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable()
                {
                    @Override
                    public void run() {
                        init();
                        initView();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermissionViaSettingScreen(VideoChatActivity.this, "当您使用音视频通话时需要系统授权权限\n\n请前往设置。", true);
            }
        }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 is handled. Both permissions are checked again, and only when both
        // are granted does the same init and initView pair run; otherwise the screen toasts and
        // closes.
        if (requestCode == 123) {
            if (PackageManager.PERMISSION_GRANTED == ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA)
                    && PackageManager.PERMISSION_GRANTED == ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) {
                init();
                initView();
            }else{
                ToastUtil.showToast("缺少必要的权限");
                finish();
            }
        }
    }

    private void init() {
        mTargetId = getIntent().getStringExtra("extra_target_user_id");
        if (getIntent().hasExtra("extra_open_type")) {
            mOpenType = getIntent().getStringExtra("extra_open_type");
        }
        mMode = getIntent().getStringExtra("extra_mode");
        if (getIntent().hasExtra("extra_original_open_type")) {
            mZoomedOriginalType = getIntent().getStringExtra("extra_original_open_type");
        }
        // When a minimized session is restored ("ZOOM"), the engine gets the session's original
        // open type rather than "ZOOM". That original type defaults to start_chat_room when the
        // extra is absent.
        if ("ZOOM".equals(mOpenType)) {
            VideoEngine.getInstance().setOpenType(mZoomedOriginalType);
        } else {
            VideoEngine.getInstance().setOpenType(mOpenType);
        }

        String targetLoginId = getIntent().getStringExtra("extra_target_login_id");

        // The "seller" role is used only for start_chat_room; every other open type, ZOOM
        // included, queries as "buyer".
        ChatRoomConfigHelper.getInstance().queryVideoLinks("start_chat_room".equals(mOpenType) ? "seller" : "buyer", targetLoginId);
        FloatViewManager.getInstance().setInWindowMode(false);

        String targetLoginID = getIntent().getStringExtra("extra_target_login_id");
        VideoEngine.getInstance().setRemoteLoginId(targetLoginID);
        // The local value defaults to "audio", but the engine's chat type is only set when the
        // extra is present.
        String chatType = "audio";
        if (getIntent().hasExtra("extra_chat_type")) {
            chatType = getIntent().getStringExtra("extra_chat_type");
            VideoEngine.getInstance().setChatType(chatType);
        }
        // ZOOM skips this block so the restored session keeps the engine's current voice and video
        // flags. For example, extra_chat_type "video" turns voice chat off and enables remote
        // video, while a missing extra counts as "audio" and disables remote video.
        if (!mOpenType.equals("ZOOM")) {
            boolean isVoiceChat = "audio".equals(chatType);
            if (isVoiceChat) {
                VideoEngine.getInstance().setVoiceChat(true);
                VideoEngine.getInstance().setRemoteVideoDisable(true);
            } else {
                VideoEngine.getInstance().setVoiceChat(false);
                VideoEngine.getInstance().setRemoteVideoDisable(false);
            }
        }


        // Runs last so the engine is created with the target id and mode read above.
        setupRtcEngine();

    }

    private BroadcastReceiver headset = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as no headset. The event is dropped if the current fragment
            // does not implement IOnHeadSet.
            boolean isHeadSet = intent.getBooleanExtra("HEAD_SET_MSG", false);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (fragment instanceof IOnHeadSet) {
                ((IOnHeadSet) fragment).onHeadSet(isHeadSet);
            }
        }
    };
    private BroadcastReceiver phone = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A phone event either goes to a fragment that handles it or ends the whole session
            // through finish.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (fragment instanceof IOnPhoneReceive) {
                ((IOnPhoneReceive) fragment).onPhoneReceive();
            } else {
                finish();
            }
        }
    };

    private BroadcastReceiver targetUserMute = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
            // A missing extra counts as camera off.
            boolean cameraType = intent.getBooleanExtra("TARGET_CAMERA_TYPE", false);
            if (fragment instanceof IRemoteMute) {
                ((IRemoteMute) fragment).remoteMute(cameraType);
            } else {
                // With no IRemoteMute fragment, only a false camera flag changes anything, turning
                // voice chat off; a true flag is ignored.
                if (!cameraType) {
                    VideoEngine.getInstance().setVoiceChat(false);
                }
            }
        }
    };

    /**
     * 接收待发送的聊天室消息
     */
    private BroadcastReceiver messageSenderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("message_data");
            // The message string goes to the engine as received, before the fragment is told to
            // show its offer entry.
            VideoEngine.getInstance().sendMessage(data);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
            if (fragment instanceof IShowChattedOffer) {
                ((IShowChattedOffer) fragment).showChattedOfferEntry();
            }
        }
    };

    /**
     * Used only for ZOOM. It picks the engine's open type in init and, in chat_room mode, chooses
     * between the waiting fragment and the chatting fragment in initView.
     */
    private String mZoomedOriginalType = "start_chat_room";

    private void initView() {
        // The layout is set here rather than in onCreate, so nothing is shown until permissions
        // are granted.
        setContentView(R.layout.activity_video_chat);
        if (mOpenType.equals("RECEIVE")) {//接听
            VideoEngine.getInstance().setCurrentMainIdLocal();
            FragmentSwitchManager.switchFragment(this, R.id.fragment, new AnswerFragment());
        } else if (mOpenType.equals("CALL")) {//发起呼叫
            VideoEngine.getInstance().setCurrentMainIdLocal();
            FragmentSwitchManager.switchFragment(this, R.id.fragment, new CallFragment());
        } else if (mOpenType.equals("ZOOM")) {//视频最小化还原
            // Restoring from the minimized state removes the ongoing-call notification.
            ChatNotificationManager.cancelNotification();
            FragmentSwitchManager.switchFragment(this, R.id.fragment, new VideoChatFragment());

            // Example: mode "chat_room" with original type start_chat_room gives
            // ChatRoomWaitingFragment, any other original type gives ChattingFragment, and any
            // other mode gives VideoChatFragment.
            if ("chat_room".equals(mMode)) {
                if ("start_chat_room".equals(mZoomedOriginalType)) {
                    FragmentSwitchManager.switchFragment(this, R.id.fragment, new ChatRoomWaitingFragment());
                } else {
                    FragmentSwitchManager.switchFragment(this, R.id.fragment, new ChattingFragment());
                }
            } else {
                FragmentSwitchManager.switchFragment(this, R.id.fragment, new VideoChatFragment());
            }
        }
        else if (mOpenType.equals("start_chat_room")) {
            VideoEngine.getInstance().setCurrentMainIdLocal();
            FragmentSwitchManager.switchFragment(this, R.id.fragment, new ChatRoomStartFragment());
        } else if (mOpenType.equals("enter_chat_room")) {
        }

    }

    /**
     * 初始化视频引擎并注册广播
     */
    void setupRtcEngine() {
        // The engine is created on the application context with the app key, the signed-in user's
        // id, and the target id and mode read in init.
        VideoEngine.getInstance().create(this.getApplication(), AppUtil.getAppKey(), AliMemberHelper.getService().getUserId(),mTargetId, mMode);
        EventReceiver.register();
        registerChannelObserver();
        registerPhoneReceiver();
        registerHeadSetReceiver();
        registerMessageSender();
    }

    /**
     * Reached only through registerChannelObserver.
     */
    private void registerTargetCamera() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("TARGET_CAMERA_EVENT");
        LocalBroadcastManager.getInstance(VideoChatActivity.this).registerReceiver(targetUserMute, filter);
    }

    private void registerChannelObserver() {
        registerTargetCamera();
    }

    private void registerMessageSender() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("chat_room_send_message_action");
        LocalBroadcastManager.getInstance(VideoChatActivity.this).registerReceiver(messageSenderReceiver, filter);
    }

    private void registerPhoneReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("PHONE_CALL_EVENT");
        LocalBroadcastManager.getInstance(VideoChatActivity.this).registerReceiver(phone, filter);
    }

    private void registerHeadSetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("HEAD_SET_EVENT");
        LocalBroadcastManager.getInstance(VideoChatActivity.this).registerReceiver(headset, filter);
    }

    public void answer(final String channelId, final String remoteLoginId) {
        // Fragment access is posted to the UI thread, so callers on other threads can use this.
        // Only the chat-room waiting fragment reacts; any other fragment ignores the entering
        // user.
        VideoChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FragmentSwitchManager.getCurrentFragment() instanceof ChatRoomWaitingFragment) {
                    ((ChatRoomWaitingFragment) FragmentSwitchManager.getCurrentFragment()).onUserEnter(channelId, remoteLoginId);
                }
            }
        });
    }

    public void netQualityChange(final int quality) {
        // The quality value goes to either chat-room fragment unchanged; other fragments get
        // nothing.
        VideoChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (FragmentSwitchManager.getCurrentFragment() instanceof ChatRoomWaitingFragment) {
                    ((ChatRoomWaitingFragment) FragmentSwitchManager.getCurrentFragment()).onChangeNetStateView(quality);
                }
                else if (FragmentSwitchManager.getCurrentFragment() instanceof ChatRoomStartFragment){
                    ((ChatRoomStartFragment) FragmentSwitchManager.getCurrentFragment()).onChangeNetStateView(quality);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(targetUserMute);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(phone);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(headset);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageSenderReceiver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // finish() is the teardown path for this screen, so every exit route, including
        // receivers and onBreak(), releases the engine and receivers here; onDestroy() only
        // unregisters the receivers again, for a destroy without finish().
        FragmentSwitchManager.destroy();
        // In float-window mode the views, preview and channel stay alive so the call continues in
        // the floating window. Only the fragments, the receivers and the screen flag are released.
        if (!FloatViewManager.getInstance().getInWindowMode()) {

            // Detaching views and stopping preview are wrapped so that a throw there still lets
            // leaveChannel and receiver cleanup run.
            try {
                VideoEngine.getInstance().setLocalView(null);
                VideoEngine.getInstance().setRemoteView(null);
                VideoEngine.getInstance().stopPreview();
            } catch(Throwable e){
                e.printStackTrace();
            }
            VideoEngine.getInstance().leaveChannel();

        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(targetUserMute);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(phone);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(headset);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageSenderReceiver);

        // Clears the keep-screen-on flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // A fragment implementing IOnBackPressed fully takes over the back key; the default
        // behaviour, which finishes the activity, applies only to other fragments.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (!(fragment instanceof IOnBackPressed)) {
            super.onBackPressed();
        } else {
            ((IOnBackPressed) fragment).onBackPressed();
        }
    }

    /**
     * In the waiting room the remote user leaving is only reported, and the room stays open. With
     * any other fragment the session ends.
     */
    public void onBreak() {
        if (FragmentSwitchManager.getCurrentFragment() instanceof ChatRoomWaitingFragment) {
            ((ChatRoomWaitingFragment) FragmentSwitchManager.getCurrentFragment()).onUserLeft();
        } else {
            finish();
        }
    }
}
