/*
 * Implements the message-notification settings screen. onResume looks up the views, and bindData
 * draws each switch from per-user WXDataPreferences values, MessageServiceImpl and the system
 * notification state. A tap in onClick flips the icon at once and previews the sound or vibration
 * when turning on. It then calls a sync method that uploads the new value through
 * uploadSettingData. That request's listener applies or restores the value through
 * MsgSettingUtils, clears the row's in-syncing flag and posts to MsgHandler, which reruns bindData
 * or shows a failure toast. The floating chat switch runs locally through
 * FloatingChatMessageService, the overlay-permission screen and onActivityResult.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.contact.FloatingChatMessageService;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.wangwang.mtop.MsgSettingUpdateResponse;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * One onClick handles every clickable row registered in initView, telling them apart by view id.
 */
public class MsgSettingActivity extends WWBaseActivity implements View.OnClickListener {

    /**
     * Message tags carried in Message.obj as boxed ints; MsgHandler reacts to REFRESH_BIND_DATA
     * and SYNC_FAIL, RefreshHandler to SUCCESS and FAIL.
     */
    private static final int MSG_SETTING_SUCCESS = 25;
    private static final int MSG_SETTING_FAIL = 32;
    private static final int MSG_SETTING_REFRESH_BIND_DATA = 33;
    private static final int MSG_SETTING_SYNC_FAIL = 34;

    private ImageView mdingImg;
    private ImageView mshakeImg;
    private ImageView mdingVipImg;
    private ImageView mSystemDing;
    private ImageView mSystemShake;
    private ImageView mnewmsgImg;
    private RelativeLayout dingRelativeLayout;
    private RelativeLayout shakeRelativeLayout;
    private RelativeLayout dingVipRelativeLayout;

    private RelativeLayout sysDingRelativeLayout;
    private RelativeLayout sysShakeRelativeLayout;

    private RelativeLayout acceptSystemMessageLayout;
    private TextView acceptSystemMessageText;

    /**
     * Request code for the overlay-permission settings screen; onActivityResult only acts on a
     * result carrying this code.
     */
    public static final int REQUEST_CODE = 101;

    private RelativeLayout flowLayout;
    private ImageView ivFlow;

    private View thirdNotifyContainer;
    private TextView thirdNotifyContent;

    private TextView wwTextView;
    private TextView sysTextView;
    private View sysNotifyLine;

    private Context mContext;
    /**
     * Each flag is set just before its upload starts and cleared only in that upload's
     * onDataArrive; while it is set, onClick ignores taps on the matching row, so each switch has
     * at most one request in flight. The floating chat switch has no such flag.
     */
    private boolean isDingInSyncing;
    private boolean isShakeInSyncing;
    private boolean isSystemShakeInSyncing;
    private boolean isSystemNotifyInSyncing;
    private boolean isVipDingInSyncing;

    /**
     * Created with the activity, so the handler's default constructor binds it to the looper of
     * the thread that builds the activity; callbacks post here before touching views.
     */
    MsgHandler handler = new MsgHandler(this);

    static {
        // Runs once when the class is loaded, before any instance exists.
        Dog.watch(296, "com.alibaba.wireless:divine_ww");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_msg_setting_new);
        // Kept for the WXDataPreferences lookups in bindData, onClick and onActivityResult.
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up and rebound on every resume, not only in onCreate, so labels such as
        // the notification-enabled text are current after returning from the system settings
        // screens this activity opens.
        initView();
        bindData();
    }

    private void initView() {
        titleView.setTitle("消息提醒设置");
        thirdNotifyContainer = findViewById(R.id.wave_conversation_third_notify_config);
        thirdNotifyContent = (TextView)findViewById(R.id.wave_conversation_third_notify_text);

        mdingImg = (ImageView) findViewById(R.id.wave_ding_icon);
        mshakeImg = (ImageView) findViewById(R.id.wave_shake_icon);
        mdingVipImg = (ImageView) findViewById(R.id.wave_vip_icon);
        mSystemShake = (ImageView) findViewById(R.id.wave_system_msg_shake_icon);
        mSystemDing = (ImageView) findViewById(R.id.wave_system_msg_ding_icon);
        ivFlow = (ImageView) findViewById(R.id.iv_flow_icon);

        // This listener is replaced in each bindData call by one that opens the tutorial, so taps
        // on this row never reach onClick.
        findViewById(R.id.wave_conversation_third_notify_config).setOnClickListener(this);
        dingRelativeLayout = (RelativeLayout) findViewById(R.id.wave_conversation_ding_config);
        dingRelativeLayout.setOnClickListener(this);
        shakeRelativeLayout = (RelativeLayout) findViewById(R.id.wave_conversation_shake_config);
        shakeRelativeLayout.setOnClickListener(this);
        dingVipRelativeLayout = (RelativeLayout) findViewById(R.id.wave_conversation_vip_config);
        dingVipRelativeLayout.setOnClickListener(this);
        wwTextView = (TextView) findViewById(R.id.tv_ww);
        sysTextView = (TextView) findViewById(R.id.tv_system);

        acceptSystemMessageText = (TextView) findViewById(R.id.accept_system_message_state);

        sysDingRelativeLayout = (RelativeLayout) findViewById(R.id.wave_system_msg_ding_config);
        sysDingRelativeLayout.setOnClickListener(this);
        sysShakeRelativeLayout = (RelativeLayout) findViewById(R.id.wave_system_msg_shake_config);
        sysShakeRelativeLayout.setOnClickListener(this);
        acceptSystemMessageLayout = (RelativeLayout) findViewById(R.id.accept_system_message_config);
        acceptSystemMessageLayout.setOnClickListener(this);

        flowLayout = (RelativeLayout) findViewById(R.id.rl_ww_flow);
        flowLayout.setOnClickListener(this);

        sysNotifyLine = findViewById(R.id.detail_devide_line3);

        wwTextView = (TextView) findViewById(R.id.tv_ww);

        // Routed through onClick, which opens the message exception page.
        findViewById(R.id.wave_msg_exception_monitor).setOnClickListener(this);
    }

    /**
     * Builds an hour-range label from whole hours. begin < end gives a same-day range, e.g. (9,
     * 18) → "9:00 ~ 18:00 >"; begin > end wraps past midnight, e.g. (22, 8) → "22:00 ~ 次日8:00 >";
     * equal hours give the all-day label.
     */
    private String transferTimeToString(int begin, int end) {
        int diff = begin - end;
        String result = "";
        if (diff < 0) {
            result = begin + ":00 ~ " + end + ":00 >";
        } else if (diff > 0) {
            result = begin + ":00 ~ 次日" + end + ":00 >";
        } else {
            result = "全天通知 >";
        }
        return result;
    }

    private void bindData() {

        // Checks run in this order and the first match wins, so a device matching several launcher
        // checks gets the first label; with no match the row is hidden.
        if (PhoneInfo.isXiaomiLauncher()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("小米手机通知设置");
        } else if (PhoneInfo.isHuaweiLauncher()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("华为手机通知设置");
        } else if (PhoneInfo.isOPPO()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("OPPO手机通知设置");
        } else if (PhoneInfo.isVivoLauncher()) {
            thirdNotifyContainer.setVisibility(View.VISIBLE);
            thirdNotifyContent.setText("VIVO手机通知设置");
        } else {
            thirdNotifyContainer.setVisibility(View.GONE);
        }

        // The floating chat row appears only for the first three of the four launcher checks
        // above; its icon reflects the stored per-user preference, not whether the service is
        // running.
        if (PhoneInfo.isXiaomiLauncher() || PhoneInfo.isHuaweiLauncher() || PhoneInfo.isOPPO()) {
            flowLayout.setVisibility(View.VISIBLE);
            boolean ifOpen = WXDataPreferences.getInstance(mContext).getIfUserSettingFlowBall(AliMemberHelper.getService().getUserId());
            if (ifOpen) {
                ivFlow.setImageResource(R.drawable.wave_icon_kaiguan_open);
            } else {
                ivFlow.setImageResource(R.drawable.wave_icon_kaiguan_closed);
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }

        // Set on every bind, which also replaces the listener initView attached to the same view.
        thirdNotifyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTutorial();
            }
        });

        // Reads the app-level notification switch, so the label changes after the user toggles it
        // in the app details screen and comes back.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            //当前状态为未开启
            acceptSystemMessageText.setText("未开启");
        } else {
            acceptSystemMessageText.setText("已开启");
        }

        // The important-contact sound row only makes sense when sound is on, so it is shown or
        // hidden together with the main sound switch.
        boolean ifOpen = WXDataPreferences.getInstance(mContext).getIfUserSettingSound(AliMemberHelper.getService().getUserId());
        if (ifOpen) {
            mdingImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
            dingVipRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mdingImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
            dingVipRelativeLayout.setVisibility(View.GONE);
        }
        boolean ifOpenShake = WXDataPreferences.getInstance(mContext).getIfUserSettingVibration(AliMemberHelper.getService().getUserId());
        if (ifOpenShake) {
            mshakeImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mshakeImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }
        boolean ifOpenVIP = WXDataPreferences.getInstance(mContext).getIfUserSettingVipSound(AliMemberHelper.getService().getUserId());
        if (ifOpenVIP) {
            mdingVipImg.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mdingVipImg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }
        //系统消息

        MessageServiceImpl instance = MessageServiceImpl.getInstance();
        // Defaults to on when MessageServiceImpl.getInstance returns null, so both system-message
        // icons then show open.
        boolean isNotificationSound = true;
        if ( instance != null ) {
            isNotificationSound = instance.getMessageNotificationSound();
        }

        if (isNotificationSound) {
            mSystemDing.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mSystemDing.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }

        boolean isNotificationVibrate = true;
        if ( instance != null ) {
            isNotificationVibrate = instance.getMessageNotificationVibrate();
        }
        if (isNotificationVibrate) {
            mSystemShake.setImageResource(R.drawable.wave_icon_kaiguan_open);
        } else {
            mSystemShake.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        }
        // On API level 26 and above the two system-message rows, their divider and heading are
        // hidden; below it they are shown.
        if (Build.VERSION.SDK_INT >= 26) {
            sysDingRelativeLayout.setVisibility(View.GONE);
            sysShakeRelativeLayout.setVisibility(View.GONE);
            sysNotifyLine.setVisibility(View.GONE);
            sysTextView.setVisibility(View.GONE);
        } else {
            sysDingRelativeLayout.setVisibility(View.VISIBLE);
            sysShakeRelativeLayout.setVisibility(View.VISIBLE);
            sysNotifyLine.setVisibility(View.VISIBLE);
            sysTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The id checks are separate ifs, but each id is distinct, so at most one branch runs; a
        // row whose sync is pending returns early.
        int vID = v.getId();
        if ( vID == R.id.wave_conversation_ding_config) {
            if ( isDingInSyncing ) {
                return;
            }
            String userId = AliMemberHelper.getService().getUserId();
            // The old value is read here; switchButtonState draws its opposite, i.e. the new
            // state, and the sync call receives the old value and uploads its negation. Example:
            // stored true → icon shows closed and "false" is uploaded.
            boolean isSoundSetting = WXDataPreferences.getInstance(mContext).getIfUserSettingSound(userId);
            switchButtonState(isSoundSetting, mdingImg);
            // The important-contact row is hidden when sound is being turned off and shown when it
            // is being turned on, before the upload answers.
            if (isSoundSetting == true) {
                //开-》关
                dingVipRelativeLayout.setVisibility(View.GONE);
            } else {
                //关->开
                dingVipRelativeLayout.setVisibility(View.VISIBLE);
            }

            if (!isSoundSetting) {
                // Plays the bundled raw sound as a preview only when switching sound from off to
                // on.
                RingtoneManager.getRingtone(this, Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push)).play();
            }
            syncSwitchConversationDingConfig(isSoundSetting);

        }
        if ( vID == R.id.wave_conversation_vip_config) {
            if ( isVipDingInSyncing ) {
                return;
            }
            String userId = AliMemberHelper.getService().getUserId();
            boolean ifUserSettingVipSound = WXDataPreferences.getInstance(mContext).getIfUserSettingVipSound(userId);
            switchButtonState(ifUserSettingVipSound, mdingVipImg);
            if (!ifUserSettingVipSound) {
                // Preview of the important-contact sound, again only when turning it on.
                RingtoneManager.getRingtone(this, Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" + R.raw.im_push_important)).play();
            }
            syncSwitchConversationVipDingConfig(ifUserSettingVipSound);


        }
        if(vID == R.id.accept_system_message_config){
            gotoAppDetailIntent();
        }

        if ( vID == R.id.wave_conversation_shake_config ) {
            if ( isShakeInSyncing ) {
                return;
            }
            String userId = AliMemberHelper.getService().getUserId();
            boolean isVibrationSetting = WXDataPreferences.getInstance(mContext).getIfUserSettingVibration(userId);
            switchButtonState(isVibrationSetting, mshakeImg);
            // Vibrates once as a preview when turning vibration on: 0 ms delay, 140 ms on, 80 ms
            // off, 140 ms on; -1 means the pattern does not repeat.
            if (!isVibrationSetting) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[]{0, 140, 80, 140}, -1);
            }

            syncSwitchConversationShakeConfig(isVibrationSetting);

        }

        if ( vID == R.id.wave_system_msg_ding_config) {
            if ( isSystemNotifyInSyncing ) {
                return;
            }
            MessageServiceImpl instance = MessageServiceImpl.getInstance();
            // With no MessageServiceImpl instance the tap does nothing, not even the icon flip.
            if ( instance != null ) {
                boolean isDingSetting = instance.getMessageNotificationSound();
                switchButtonState(isDingSetting, mSystemDing);
                Uri notifyUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
                // The user's default notification sound may be unset, in which case
                // getActualDefaultRingtoneUri returns null and no preview plays.
                if (!isDingSetting && notifyUri != null) {
                    RingtoneManager.getRingtone(this, notifyUri).play();
                }
                syncSwitchSystemMsgDingConfig(isDingSetting);
            }


        }
        if ( vID == R.id.wave_system_msg_shake_config ) {
            if ( isSystemShakeInSyncing ) {
                return;
            }
            MessageServiceImpl instance = MessageServiceImpl.getInstance();
            if ( instance != null ) {
                boolean isVibrateSetting = instance.getMessageNotificationVibrate();
                switchButtonState(isVibrateSetting, mSystemShake);
                if (!isVibrateSetting) {
                    // Preview pattern: no delay, 100 ms on, 200 ms off, 300 ms on, played once.
                    long[] pattern = {0, 100, 200, 300};
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(pattern, -1);
                }
                syncSwitchSystemMsgShackConfig(isVibrateSetting);
            }

        }
        if (vID == R.id.wave_msg_exception_monitor) {
            //跳转到消息异常监控页面
            IMNavHelp.goWWMsgException(this);
        }
        if (vID == R.id.rl_ww_flow) {
            String userId = AliMemberHelper.getService().getUserId();
            boolean isOpen = WXDataPreferences.getInstance(mContext).getIfUserSettingFlowBall(userId);
            // The icon set here is overwritten by the refresh posted below, which redraws it from
            // the value stored a few lines down.
            switchButtonState(!isOpen, ivFlow);
            if (!isOpen) {
                //开启，直接开
                startFloatingChatMessageService();
                // Opening and closing are each logged as a button click and reported with
                // uploadFlowOpenState; unlike the other switches, no listener is passed and the
                // local change does not wait for the server.
                UTLog.pageButtonClick("OPEN_WW_FLOW");
                WWRequestApi.uploadFlowOpenState(true, null);
            } else {
                //直接关闭
                stopFloatingChatMessageService();
                UTLog.pageButtonClick("CLOSE_WW_FLOW");
                WWRequestApi.uploadFlowOpenState(false, null);
            }
            // The new value is stored even when start is deferred to the overlay permission
            // screen. If that permission is then denied, onActivityResult turns the setting back
            // off.
            WXDataPreferences.getInstance(mContext).setInitUserSettingFlowBall(userId, !isOpen);
            // Posting a refresh rather than calling bindData directly runs the redraw after this
            // click handler returns.
            notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
        }
    }

    public void stopFloatingChatMessageService() {
        // FloatingChatMessageService.isStarted is read as the service's running state; stopping is
        // skipped when it is false.
        if (!FloatingChatMessageService.isStarted) {
            return;
        }
        Intent intent = new Intent(MsgSettingActivity.this, FloatingChatMessageService.class);
        stopService(intent);
    }

    public void startFloatingChatMessageService() {
        if (FloatingChatMessageService.isStarted) {
            return;
        }
        // From API 23 drawing over other apps needs the overlay permission; without it a toast
        // explains and the system permission screen opens, and the service start is left to
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(this, getString(R.string.ww_flow_no_access_try_again), Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), REQUEST_CODE);
        } else {
            startService(new Intent(MsgSettingActivity.this, FloatingChatMessageService.class));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_CODE are handled; the permission is checked again because the
        // user may have left the screen without granting it.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, getString(R.string.ww_flow_no_access_fail), Toast.LENGTH_SHORT).show();
                    // Reverts the stored floating chat setting to off, so the next bindData shows
                    // the switch closed.
                    WXDataPreferences.getInstance(mContext).setInitUserSettingFlowBall(AliMemberHelper.getService().getUserId(), false);
                } else {
                    Toast.makeText(this, getString(R.string.ww_flow_no_access_success), Toast.LENGTH_SHORT).show();
                    // Permission granted: the service is started here, completing the start that
                    // was deferred.
                    startService(new Intent(MsgSettingActivity.this, FloatingChatMessageService.class));
                }
            }
        }
    }

    /**
     * 直接将会话震动设置信息上传云端
     */
    private void syncSwitchConversationShakeConfig(boolean isVibrationSetting) {
        // isVibrationSetting is the value before the tap; the upload sends its negation, and on
        // success that negation is applied.
        isShakeInSyncing = true;
        uploadSettingData(4161025, !isVibrationSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult rsp) {
                isShakeInSyncing = false;
                // rsp.getData is cast straight to MsgSettingUpdateResponse; a null result is
                // handled by checkNetDataIsSuccess as a failure.
                MsgSettingUpdateResponse data = (MsgSettingUpdateResponse) rsp.getData();
                if (checkNetDataIsSuccess(data)) {
                    MsgSettingUtils.performConversationVibrationButton(!isVibrationSetting);
                } else {
                    // On failure the old value is reapplied, and SYNC_FAIL is posted so a toast
                    // tells the user to retry.
                    MsgSettingUtils.performConversationVibrationButton(isVibrationSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }

                // Posted on both outcomes so bindData redraws the icon from the stored state,
                // undoing the optimistic flip when the save failed.
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String progressText, int progress, int max) {

            }
        });
    }

    private void syncSwitchSystemMsgShackConfig(boolean isVibrationSetting) {
        isSystemShakeInSyncing = true;
        // Same upload-then-apply flow as the conversation vibration switch, for the system-message
        // vibration setting under its own key.
        uploadSettingData(4162049, !isVibrationSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult rsp) {
                isSystemShakeInSyncing = false;
                MsgSettingUpdateResponse data = (MsgSettingUpdateResponse) rsp.getData();
                // Logs the raw response before it is checked.
                Log.d(TAG, "onDataArrive: " + data);

                if (checkNetDataIsSuccess(data)) {
                    MsgSettingUtils.performMsgSystemVibrationButton(!isVibrationSetting);
                } else {
                    MsgSettingUtils.performMsgSystemVibrationButton(isVibrationSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }

                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String progressText, int progress, int max) {

            }
        });
    }

    /**
     * Same flow for the system-message sound setting; the flag cleared in the callback is the one
     * onClick checks for the system sound row.
     */
    private void syncSwitchSystemMsgDingConfig(boolean isDingSetting) {
        isSystemNotifyInSyncing = true;
        uploadSettingData(4162113, !isDingSetting, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult rsp) {
                isSystemNotifyInSyncing = false;
                MsgSettingUpdateResponse data = (MsgSettingUpdateResponse) rsp.getData();
                if (checkNetDataIsSuccess(data)) {
                    MsgSettingUtils.performMsgSystemRingButton(!isDingSetting);
                } else {
                    MsgSettingUtils.performMsgSystemRingButton(isDingSetting);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String progressText, int progress, int max) {

            }
        });
    }

    /**
     * vip 顶会话设置
     */
    private void syncSwitchConversationVipDingConfig(boolean ifOpen) {
        // ifOpen is the value before the tap; the uploaded and, on success, applied value is
        // !ifOpen, while failure reapplies ifOpen.
        isVipDingInSyncing = true;
        uploadSettingData(4161921, !ifOpen, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult rsp) {
                isVipDingInSyncing = false;
                MsgSettingUpdateResponse data = (MsgSettingUpdateResponse) rsp.getData();
                if (checkNetDataIsSuccess(data)) {
                    MsgSettingUtils.performConversationVipDingButton(!ifOpen);
                } else {
                    MsgSettingUtils.performConversationVipDingButton(ifOpen);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String progressText, int progress, int max) {

            }
        });
    }

    /**
     * 会话顶通知设置
     */
    private void syncSwitchConversationDingConfig(boolean ifOpen) {
        // Main conversation sound switch; onClick has already toggled the important-contact row's
        // visibility optimistically, and the refresh below restores it from the stored value if
        // the save failed.
        isDingInSyncing = true;
        uploadSettingData(4161985, !ifOpen, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult rsp) {
                isDingInSyncing = false;
                MsgSettingUpdateResponse data = (MsgSettingUpdateResponse) rsp.getData();
                if (checkNetDataIsSuccess(data)) {
                    MsgSettingUtils.performConversationDingButton(!ifOpen);
                } else {
                    MsgSettingUtils.performConversationDingButton(ifOpen);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String progressText, int progress, int max) {

            }
        });
    }

    /**
     * Wraps the tag as a boxed Integer in msg.obj, which is the type both handlers cast it back
     * to.
     */
    private void notifyHandler(int value) {
        Message msg = handler.obtainMessage();
        msg.obj = value;
        handler.sendMessage(msg);
    }


    /**
     * Static nested handler holding the activity only weakly, so a queued message does not keep a
     * destroyed activity alive; it reacts to SUCCESS and FAIL tags.
     */
    private static class RefreshHandler extends Handler {
        private WeakReference<MsgSettingActivity> activityWeakReference;

        static {
            Dog.watch(296, "com.alibaba.wireless:divine_ww");
        }

        public RefreshHandler(MsgSettingActivity activity) {
            activityWeakReference = new WeakReference<MsgSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference == null) {
                return;
            }
            MsgSettingActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            // msg.obj must be a non-null Integer, as notifyHandler sends; any other payload would
            // fail in this cast.
            int tag = (Integer) msg.obj;
            if (tag == MSG_SETTING_SUCCESS) {
                try {
                    // Exceptions from bindData are caught and logged, so a refresh after the views
                    // are gone does not crash.
                    activity.bindData();
                } catch (Exception e) {
                    Log.e("MsgSetting", "view is null");
                }
            }

            if (tag == MSG_SETTING_FAIL) {
                Toast.makeText(activity.getApplicationContext(), "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Draws the state opposite to isOn, i.e. the state after a toggle: isOn true shows the closed
     * icon, false the open one.
     */
    private void switchButtonState(boolean isOn, ImageView btnMsg) {
        if (isOn) {
            btnMsg.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        } else {
            btnMsg.setImageResource(R.drawable.wave_icon_kaiguan_open);
        }
    }

    /**
     * Opens a tutorial page for the same launcher checks, in the same order, as the label in
     * bindData; with no match nothing opens.
     */
    private void toTutorial() {
        if (PhoneInfo.isXiaomiLauncher()) {
            Nav.from(null).to(Uri.parse("https://docs.example/html/S1cGAOi9f"));
        } else if (PhoneInfo.isHuaweiLauncher()) {
            Nav.from(null).to(Uri.parse("https://docs.example/html/H1DwyYW2M"));
        } else if (PhoneInfo.isOPPO()) {
            Nav.from(null).to(Uri.parse("https://docs.example/html/Sk5N7YW3f"));
        } else if (PhoneInfo.isVivoLauncher()) {
            Nav.from(null).to(Uri.parse("https://docs.example/html/By8P7FW3M"));
        }
    }

    /**
     * Inner handler that keeps a weak reference and returns early once the activity is collected;
     * it reruns bindData on REFRESH_BIND_DATA and shows a retry toast on SYNC_FAIL.
     */
    class MsgHandler extends Handler {
        private WeakReference<MsgSettingActivity> mActivityRef;

        static {
            Dog.watch(296, "com.alibaba.wireless:divine_ww");
        }

        public MsgHandler(MsgSettingActivity activity) {
            mActivityRef = new WeakReference<MsgSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityRef == null) {
                return;
            }

            final MsgSettingActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }

            // Same contract as in RefreshHandler: the payload is the boxed int from notifyHandler.
            int tag = (Integer) msg.obj;
            if (tag == MSG_SETTING_REFRESH_BIND_DATA) {
                bindData();
            }

            if (tag == MSG_SETTING_SYNC_FAIL) {
                Toast.makeText(MsgSettingActivity.this, "设置保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the system app-details screen for this package, where notifications can be enabled;
     * the label is refreshed by onResume on return.
     */
    public void gotoAppDetailIntent() {
        Intent appIntent = new Intent();
        appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        appIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(appIntent);
    }

    /**
     * A response counts as a success only when data, its data, its result and success are all
     * present and success is true; any missing level means failure.
     */
    private boolean checkNetDataIsSuccess(MsgSettingUpdateResponse data) {
        boolean result = false;
        if (data != null && data.getData() != null && data.getData().getResult() != null && data.getData().getResult().getSuccess() == true) {
            result = true;
        }
        if (!result) {
            // Failures are logged with the response text, or an empty string when the response
            // itself is null.
            DLog.i("Mtop", "31007", data != null ? data.toString() : "", "");
        }
        return result;
    }

    /**
     * Sends a single-entry map whose key is the setting key in decimal and whose value is "true"
     * or "false", e.g. key 4161025 with openState true → {"4161025": "true"}; the listener
     * receives the reply.
     */
    private void uploadSettingData(int key, boolean openState, NetDataListener listener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key + "", openState + "");
        WWRequestApi.updateSoundSetting(map, listener);
    }
}
