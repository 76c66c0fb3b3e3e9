/*
 * Runs the message notification settings screen. It shows whether system notifications are
 * enabled, shows conversation sound and vibration switches read from per-user preferences, and
 * lists channel status settings fetched from SystemMessageService. Tapping a switch flips its
 * image at once, plays a preview when turning it on, and sends the new value to the server through
 * uploadSettingData. The network callback clears the in-flight flag, applies the new or previous
 * value through MsgSettingUtils, and posts codes to MsgHandler. MsgHandler then shows a failure
 * toast or reruns bindData. Views are looked up and data rebound on every onResume.
 */
package com.alibaba.wireless.im.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.im.feature.system.model.MsgChannelStatusSettingEntity;
import com.alibaba.wireless.im.feature.system.service.SystemMessageService;
import com.alibaba.wireless.im.feature.system.ui.adapter.CategoryAdapter;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.im.util.NavUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.mtop.MsgSettingUpdateResponse;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.MsgSettingUtils;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusUpdateMapper;
import com.taobao.message.kit.util.MsgLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MsgSettingActivity extends WWBaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate and used to reach WXDataPreferences in bindData and onClick.
     */
    private Context mContext;

    /**
     * Switch images: bindData sets them from stored preferences, and switchButtonState flips them
     * as soon as a tap is handled.
     */
    private ImageView mdingImg;
    private ImageView mshakeImg;
    private RelativeLayout dingRelativeLayout;
    private RelativeLayout shakeRelativeLayout;
    private RelativeLayout acceptSystemMessageLayout;

    /**
     * 显示是否接收系统消息的状态
     */
    private TextView acceptSystemMessageText;

    /**
     * 是否正在设置会话叮咚设置
     */
    private boolean isDingInSyncing;

    /**
     * 是否正在设置会话震动设置
     */
    private boolean isShakeInSyncing;

    /**
     * 是否正在设置系统消息叮咚设置
     */
    private boolean isSystemNotifyInSyncing;

    /**
     * 是否正在设置系统消息震动设置
     */
    private boolean isSystemShakeInSyncing;

    /**
     * 是否正在设置贵宾叮咚设置
     */
    private boolean isVipDingInSyncing;

    public static final int REQUEST_CODE = 101;
    /**
     * Codes carried in Message.obj; handleMessage acts on REFRESH_BIND_DATA and SYNC_FAIL, and any
     * other value reaches the default branch and does nothing.
     */
    private static final int MSG_SETTING_REFRESH_BIND_DATA = 33;
    private static final int MSG_SETTING_SUCCESS = 25;
    private static final int MSG_SETTING_FAIL = 32;
    private static final int MSG_SETTING_SYNC_FAIL = 34;

    /**
     * Created during instance construction on the main thread, so the no-argument Handler
     * constructor binds it to the main looper and network callbacks can hand UI work to it.
     */
    MsgHandler handler = new MsgHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting_new);
        setImmersive(true);
        mSystemBarDecorator.enableImmersive(true);
        //需动态添加状态栏高度
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title bar is pushed down by the status bar height because the immersive mode enabled
        // above lets content draw under the status bar.
        layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
        findViewById(R.id.ww_title_bar).setLayoutParams(layoutParams);

        mContext = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView must run before bindData because bindData writes into the views it finds;
        // repeating both on each resume re-reads the notification permission after the user
        // returns from the app details page.
        initView();
        bindData();
    }

    /**
     * 绑定用户数据
     */
    private void bindData() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // When notifications are off, the row prompts the user to go and enable them; tapping it
        // opens the system page through gotoAppDetailIntent.
        boolean isOpened = manager.areNotificationsEnabled();
        if (!isOpened){//未开启系统通知时提示前往开启
            acceptSystemMessageText.setText("前往开启");
        }else {
            acceptSystemMessageText.setText("已开启");
        }

        WXDataPreferences sharedPreferences = WXDataPreferences.getInstance(mContext);
        // Preferences are keyed by the current member's user id, so each signed-in user sees their
        // own switch states.
        if (sharedPreferences.getIfUserSettingSound(MemberServiceHolder.getInstance().getUserId())) {
            mdingImg.setImageResource(R.drawable.bg_msg_switch_open);
        } else {
            mdingImg.setImageResource(R.drawable.bg_msg_switch_close);
        }


        if (sharedPreferences.getIfUserSettingVibration(MemberServiceHolder.getInstance().getUserId())) {
            mshakeImg.setImageResource(R.drawable.bg_msg_switch_open);
        } else {
            mshakeImg.setImageResource(R.drawable.bg_msg_switch_close);
        }


        MessageServiceImpl messageService = MessageServiceImpl.getInstance();
        if (messageService != null) {
            messageService.getMessageNotificationSound();
        }
        //------------------------------------ bottom part of binddata:系统消息设置  --------------------------------------
        SystemMessageService.getInstance().fetchAllChannelStatusSetting(new SystemMessageService.ChannelDataCallback() {

            @Override
            public void onResult(final List<MsgChannelStatusSettingEntity> list) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() > 0) {
                            msgSubscribe.setVisibility(View.VISIBLE);
                            categoryList.setVisibility(View.VISIBLE);
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            categoryList.setVisibility(View.GONE);
                            msgSubscribe.setVisibility(View.GONE);
                        }
                    }
                });
            }

        });
    }


    /**
     * A single adapter instance is attached to the RecyclerView in initView and kept across
     * resumes, so a new fetch only needs setList plus notifyDataSetChanged.
     */
    private CategoryAdapter adapter = new CategoryAdapter(this);
    private RecyclerView categoryList;
    private TextView msgSubscribe;

    /**
     * 初始化页面View
     */
    private void initView() {
        titleView.setTitle("消息设置");
        mdingImg = (ImageView) findViewById(R.id.wave_ding_icon);
        mshakeImg = (ImageView) findViewById(R.id.wave_shake_icon);

        dingRelativeLayout = (RelativeLayout) findViewById(R.id.wave_conversation_ding_config);
        dingRelativeLayout.setOnClickListener(this);

        shakeRelativeLayout = (RelativeLayout) findViewById(R.id.wave_conversation_shake_config);
        shakeRelativeLayout.setOnClickListener(this);

        acceptSystemMessageText = (TextView) findViewById(R.id.accept_system_message_state);
        acceptSystemMessageLayout = findViewById(R.id.accept_system_message_config);
        acceptSystemMessageLayout.setOnClickListener(this);

        categoryList = (RecyclerView) findViewById(R.id.channel_list);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryList.setAdapter(adapter);
        msgSubscribe = findViewById(R.id.msg_subscribe);

        findViewById(R.id.short_message).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Separate if blocks are used, but each view id matches exactly one branch, so at most one
        // action runs per click.
        int id = v.getId();
        if (id == R.id.wave_conversation_ding_config) {
            if (isDingInSyncing) {
                return;
            }
            String userId = MemberServiceHolder.getInstance().getUserId();
            WXDataPreferences sharedPreferences = WXDataPreferences.getInstance(mContext);
            // soundSetting is the stored value before the toggle. For example, a stored true makes
            // switchButtonState show the closed image, and the request sends false.
            boolean soundSetting = sharedPreferences.getIfUserSettingSound(userId);
            switchButtonState(soundSetting, mdingImg);
            // The preview sound plays only when the switch is being turned on.
            if (!soundSetting) {
                // Builds an android.resource URI that points at the raw notification sound bundled
                // in this app's package.
                Uri notification = Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push);
                Ringtone r = RingtoneManager.getRingtone(this, notification);
                r.play();
            }
            syncSwitchConversationDingConfig(soundSetting);
        }
        if (id == R.id.accept_system_message_config){
            gotoAppDetailIntent();
        }
        if (id == R.id.wave_conversation_shake_config) {
            if (isShakeInSyncing) {
                return;
            }
            String userId = MemberServiceHolder.getInstance().getUserId();
            WXDataPreferences sharedPreferences = WXDataPreferences.getInstance(mContext);
            boolean vibrationSetting = sharedPreferences.getIfUserSettingVibration(userId);
            switchButtonState(vibrationSetting, mshakeImg);
            if (!vibrationSetting) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern waits 0 ms, vibrates 140 ms, pauses 80 ms and vibrates 140 ms; a
                // repeat index of -1 plays it once.
                long[] pattern = {0, 140, 80, 140};
                vibrator.vibrate(pattern,-1);
            }
            syncSwitchConversationShakeConfig(vibrationSetting);
        }
        if (id == R.id.short_message){
            NavUtil.goShortMessageSetting(this);
        }


    }


    /**
     * value is the state before the toggle, so true shows the closed image and false shows the
     * open image.
     */
    private void switchButtonState(boolean value, ImageView mImg) {
        if (value) {
            mImg.setImageResource(R.drawable.bg_msg_switch_close);
        } else {
            mImg.setImageResource(R.drawable.bg_msg_switch_open);
        }
    }

    /**
     * 切换会话叮咚开关，需要同步服务器
     *
     * @param soundSetting 目前的开关状态
     */
    private void syncSwitchConversationDingConfig(boolean soundSetting) {

        isDingInSyncing = true;
        // The server receives the inverted value, which is the state the user just switched to,
        // under this setting's numeric key.
        uploadSettingData(4161985, !soundSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isDingInSyncing = false;
                MsgSettingUpdateResponse settingUpdateResponse = ((MsgSettingUpdateResponse) netResult.getData());
                if (checkNetDataIsSuccess(settingUpdateResponse)) {
                    // On success the new value is applied; on failure the pre-toggle value is
                    // applied again and a failure toast is queued.
                    MsgSettingUtils.performConversationDingButton(!soundSetting);
                } else {
                    //失败，退回设置前状态
                    MsgSettingUtils.performConversationDingButton(soundSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                // The refresh is sent in both cases, so bindData redraws the switches from
                // preferences and replaces the image set when the tap was handled.
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }

    /**
     * Same flow as the sound switch, but for conversation vibration; the soundSetting parameter
     * holds the vibration state before the toggle.
     */
    private void syncSwitchConversationShakeConfig(boolean soundSetting) {

        isShakeInSyncing = true;
        uploadSettingData(4161025, !soundSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isShakeInSyncing = false;
                MsgSettingUpdateResponse settingUpdateResponse = ((MsgSettingUpdateResponse) netResult.getData());
                if (checkNetDataIsSuccess(settingUpdateResponse)) {
                    MsgSettingUtils.performConversationVibrationButton(!soundSetting);
                } else {
                    MsgSettingUtils.performConversationVibrationButton(soundSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }

    /**
     * Same request-and-callback flow as the other switches, applied to the VIP sound setting
     * through its own flag and key.
     */
    private void syncSwitchConversationVipDingConfig(boolean soundSetting) {

        isVipDingInSyncing = true;
        uploadSettingData(4161921, !soundSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isVipDingInSyncing = false;
                MsgSettingUpdateResponse settingUpdateResponse = ((MsgSettingUpdateResponse) netResult.getData());
                if (checkNetDataIsSuccess(settingUpdateResponse)) {
                    MsgSettingUtils.performConversationVipDingButton(!soundSetting);
                } else {
                    MsgSettingUtils.performConversationVipDingButton(soundSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }


    /**
     * 切换系统消息叮咚等开关，需要同步服务器
     *
     * @param soundSetting 目前的开关状态
     */
    private void syncSwitchSystemMsgDingConfig(boolean soundSetting) {
        // Same flow for the system message sound switch; soundSetting is its state before the
        // toggle.
        isSystemNotifyInSyncing = true;
        uploadSettingData(4162113, !soundSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isSystemNotifyInSyncing = false;
                MsgSettingUpdateResponse settingUpdateResponse = ((MsgSettingUpdateResponse) netResult.getData());
                if (checkNetDataIsSuccess(settingUpdateResponse)) {
                    MsgSettingUtils.performMsgSystemRingButton(!soundSetting);
                } else {
                    MsgSettingUtils.performMsgSystemRingButton(soundSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }

    /**
     * Same flow for the system message vibration switch, guarded by isSystemShakeInSyncing.
     */
    private void syncSwitchSystemMsgShackConfig(boolean soundSetting) {
        isSystemShakeInSyncing = true;
        uploadSettingData(4162049, !soundSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isSystemShakeInSyncing = false;
                MsgSettingUpdateResponse settingUpdateResponse = ((MsgSettingUpdateResponse) netResult.getData());
                Objects.toString(settingUpdateResponse);
                if (checkNetDataIsSuccess(settingUpdateResponse)) {
                    MsgSettingUtils.performMsgSystemVibrationButton(!soundSetting);
                } else {
                    MsgSettingUtils.performMsgSystemVibrationButton(soundSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String message, int progress, int total) {
            }
        });
    }

    /**
     * Sends a single-entry map whose key is the type as a decimal string and whose value is "true"
     * or "false". For example, uploadSettingData(4161985, false, l) sends {"4161985": "false"}.
     */
    private void uploadSettingData(int inputType, boolean isSetChecked, NetDataListener netDataListener) {
        HashMap<String, String> info = new HashMap<>();
        info.put(String.valueOf(inputType), String.valueOf(isSetChecked));
        WWRequestApi.updateSoundSetting(info, netDataListener);
    }


    private boolean checkNetDataIsSuccess(MsgSettingUpdateResponse settingResponse) {
        // Success requires every link in the response chain to be non-null and the success flag to
        // be true; a null at any level counts as failure.
        boolean result = settingResponse != null &&
                settingResponse.getData() != null &&
                settingResponse.getData().getResult() != null &&
                settingResponse.getData().getResult().getSuccess();
        if (!result) {
            // Failures are logged with the response text, or an empty string when the response
            // itself is null.
            MsgLog.i("Mtop", "MsgSettingActivity#checkNetDataIsSuccess:" + (settingResponse == null ? "" : settingResponse.toString()));
        }
        return result;
    }

    /**
     * 发送刷新界面消息
     *
     * @param msgType 消息类型
     */
    private void notifyHandler(int msgType) {
        // obtainMessage takes a pooled Message bound to this handler; the code travels boxed in
        // obj rather than in what.
        Message refreshMessage = handler.obtainMessage();
        refreshMessage.obj = msgType;
        handler.sendMessage(refreshMessage);
    }


    /**
     * 跳转到系统应用详情页面
     */
    public void gotoAppDetailIntent() {

        // Opens the system application details page for this package, where notifications can be
        // switched on; the status text updates when onResume runs after the user returns.
        Intent intent = NtfStatusUpdateMapper.newActionIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        IntentPackageAdapter.startActivity(this, intent);
    }

    /**
     * 处理UI更新的Handler
     *
     */
    public class MsgHandler extends Handler {
        /**
         * handleMessage drops a message when this reference is null or its activity has been
         * collected.
         */
        private WeakReference<MsgSettingActivity> mActivityRef;

        public MsgHandler(MsgSettingActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (mActivityRef == null) {
                return;
            }
            MsgSettingActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            // obj is always set from an int by notifyHandler, so this unboxing cast matches the
            // sender.
            int msgInt = (int) message.obj;

            switch (msgInt) {
                case MSG_SETTING_REFRESH_BIND_DATA:
                    // Re-reads every switch from preferences and fetches the channel list again.
                    bindData();
                    break;
                case MSG_SETTING_SYNC_FAIL:
                    Toast.makeText(MsgSettingActivity.this, "设置保存失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

}
