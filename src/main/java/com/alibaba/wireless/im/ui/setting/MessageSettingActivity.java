/*
 * Shows a message-alert settings screen of on/off switches (conversation sound and vibration,
 * key-contact sound, system-message sound and vibration, foreground notification) plus rows that
 * open other screens. A click on a server-backed switch reads the current value from
 * WXDataPreferences or MessageServiceImpl, flips the switch image at once, plays a sample sound or
 * vibration when turning on, and uploads the new value under a numeric key through
 * uploadSettingData. When the reply arrives, the listener clears that switch's in-flight flag,
 * passes the confirmed or original value to MsgSettingUtils, and posts codes to MsgHandler.
 * MsgHandler then re-reads every setting with bindData and shows a toast on failure. Views are
 * looked up and bound in onResume, so the screen is rebuilt from stored state each time it returns
 * to the front.
 */
package com.alibaba.wireless.im.ui.setting;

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
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.contact.FloatingChatMessageService;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.manager.BranchUtil;
import com.alibaba.wireless.msg.settings.NewMsgPushSettingsActivity;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.mtop.MsgSettingUpdateResponse;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.MsgSettingUtils;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Every switch click is routed through the single onClick below; the views are matched by id.
 */
public class MessageSettingActivity extends WWBaseActivity implements View.OnClickListener  {
    /**
     * Result codes read by RefreshHandler; like the MsgHandler codes, they travel in Message.obj
     * rather than Message.what.
     */
    private static final int MSG_SETTING_SUCCESS = 25;
    private static final int MSG_SETTING_FAIL = 32;
    /**
     * Web page opened by the operator-configuration row through Nav.
     */
    public static final String OPERATOR_MSG_SETTING_URL = "https://show.market.example/live/activity/r1br0t11.html?__pageId__=234592&cms_id=234592&wh_pha=true";
    public static final String OPERATOR_MELLEREL_MSG_SETTING_URL = "https://mind.market.example/private_domain/private_domain_h5/mJENFWPR4kbRskDZPsrp/index.html?wh_pha=true&wh_pid=2291636&__pageId__=2291636";
    /**
     * Ties the overlay-permission request in startFloatingChatMessageService to its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 101;

    private Context mContext;
    private RelativeLayout dingRelativeLayout; //对话声音提示
    private ImageView mdingImg;
    private RelativeLayout shakeRelativeLayout; //对话震动提示
    private ImageView mshakeImg;
    private RelativeLayout dingVipRelativeLayout; //关键联系人扩展声音提示
    private ImageView mdingVipImg;
    private TextView wwTextView;
    private TextView sysTextView;

    private RelativeLayout newMsgNotiLayout;

    private RelativeLayout sysDingRelativeLayout; //系统声音提示
    private ImageView mSystemDing;
    private RelativeLayout sysShakeRelativeLayout; //系统震动提示
    private ImageView mSystemShake;
    private RelativeLayout foregroundNotiLayout; //前台通知
    private ImageView mForegroundNotiSwitch;

    private RelativeLayout operatorMsgConfigLayout;//运营场景下的配置入口
    private View sysNotifyLine;
    /**
     * Codes posted by notifyHandler and handled by MsgHandler: a failed upload, and a request to
     * re-read all settings.
     */
    private static final int MSG_SETTING_SYNC_FAIL = 34;
    private static final int MSG_SETTING_REFRESH_BIND_DATA = 33;

    /**
     * Per-switch in-flight flags. Each is set before an upload and cleared in its reply listener;
     * while it is set, a click on the same switch returns early, so each switch has at most one
     * pending request.
     */
    private boolean isDingInSyncing;
    private boolean isShakeInSyncing;
    private boolean isVipDingInSyncing;
    private boolean isSystemNotifyInSyncing;
    private boolean isSystemShakeInSyncing;
    private ImageView ivFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookup and binding happen in onResume.
        setContentView(R.layout.activity_message_setting_new);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on every resume, finding the views again and setting the listeners again.
        // bindData must run after it so the switches show the stored values.
        initView();
        bindData();
    }

    private void initView(){
        // titleView is inherited from WWBaseActivity.
        titleView.setTitle("消息提醒设置");
        mdingImg = (ImageView)findViewById(R.id.wave_ding_icon);
        mshakeImg = (ImageView)findViewById(R.id.wave_shake_icon);
        mdingVipImg = (ImageView)findViewById(R.id.wave_vip_icon);
        mSystemShake = (ImageView)findViewById(R.id.wave_system_msg_shake_icon);
        mSystemDing = (ImageView)findViewById(R.id.wave_system_msg_ding_icon);
        mForegroundNotiSwitch = (ImageView) findViewById(R.id.wave_system_msg_foreground_noti_icon);

        dingRelativeLayout = (RelativeLayout)findViewById(R.id.wave_conversation_ding_config);
        dingRelativeLayout.setOnClickListener(this);
        shakeRelativeLayout = (RelativeLayout)findViewById(R.id.wave_conversation_shake_config);
        shakeRelativeLayout.setOnClickListener(this);
        dingVipRelativeLayout = (RelativeLayout)findViewById(R.id.wave_conversation_vip_config);
        dingVipRelativeLayout.setOnClickListener(this);
        wwTextView = (TextView) findViewById(R.id.tv_ww);
        sysTextView = (TextView) findViewById(R.id.tv_system);

        sysDingRelativeLayout = (RelativeLayout)findViewById(R.id.wave_system_msg_ding_config);
        sysDingRelativeLayout.setOnClickListener(this);
        sysShakeRelativeLayout = (RelativeLayout)findViewById(R.id.wave_system_msg_shake_config);
        sysShakeRelativeLayout.setOnClickListener(this);

        foregroundNotiLayout = (RelativeLayout) findViewById(R.id.wave_system_msg_foreground_noti);
        foregroundNotiLayout.setOnClickListener(this);

        newMsgNotiLayout = (RelativeLayout) findViewById(R.id.new_msg_noti_config);
        newMsgNotiLayout.setOnClickListener(this);
        // The new-message notification row is shown only when BranchUtil.isSupport() returns true.
        newMsgNotiLayout.setVisibility(BranchUtil.isSupport() ? View.VISIBLE : View.GONE);

        operatorMsgConfigLayout = (RelativeLayout) findViewById(R.id.operator_msg_config);
        operatorMsgConfigLayout.setOnClickListener(this);
        sysNotifyLine=findViewById(R.id.detail_devide_line3);

        wwTextView = (TextView) findViewById(R.id.tv_ww);
        findViewById(R.id.wave_msg_exception_monitor).setOnClickListener(this);
    }

    /**
     * Formats an hour range for display. For begin 8 and end 22, time is -14, giving "8:00 ~ 22:00
     * >". For begin 22 and end 8, time is 14, so the end is marked as the next day. Equal hours
     * give the all-day text.
     */
    private String transferTimeToString(int beginTime,int endTime){
        int time = beginTime - endTime;
        String returnTimeString;
        if(time<0){
            returnTimeString = beginTime+":00 ~ "+endTime+":00 >";
        }else if(time>0){
            returnTimeString = beginTime+":00 ~ "+"次日"+endTime+":00 >";
        }else{
            returnTimeString = "全天通知 >";
        }
        return returnTimeString;
    }

    /**
     * Sets every switch image from stored state for the current user id. Turning conversation
     * sound on also shows the key-contact sound row, and turning it off hides that row.
     */
    private void bindData(){
        //绑定对话声音和震动
        if (WXDataPreferences.getInstance(mContext).getIfUserSettingSound(AliMemberHelper.getService().getUserId())) {
            mdingImg.setImageResource(R.drawable.im_switch_button_open);
            dingVipRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            mdingImg.setImageResource(R.drawable.im_switch_button_close);
            dingVipRelativeLayout.setVisibility(View.GONE);
        }

        if (WXDataPreferences.getInstance(mContext).getIfUserSettingVibration(AliMemberHelper.getService().getUserId())) {
            mshakeImg.setImageResource(R.drawable.im_switch_button_open);
        } else {
            mshakeImg.setImageResource(R.drawable.im_switch_button_close);
        }

        //绑定VIP声音
        if(WXDataPreferences.getInstance(mContext).getIfUserSettingVipSound(AliMemberHelper.getService().getUserId())){
            mdingVipImg.setImageResource(R.drawable.im_switch_button_open);
        }else{
            mdingVipImg.setImageResource(R.drawable.im_switch_button_close);
        }

        //绑定系统声音和震动
        MessageServiceImpl messageService = MessageServiceImpl.getInstance();
        // When the message service instance is null, the system sound and vibration switches are
        // shown as on.
        if (messageService != null ? messageService.getMessageNotificationSound():true){
            mSystemDing.setImageResource(R.drawable.im_switch_button_open);
        }else{
            mSystemDing.setImageResource(R.drawable.im_switch_button_close);
        }

        if (messageService != null ? messageService.getMessageNotificationVibrate():true){
            mSystemShake.setImageResource(R.drawable.im_switch_button_open);
        }else{
            mSystemShake.setImageResource(R.drawable.im_switch_button_close);
        }
        // On API 26 (Android 8.0) and above, the system sound and vibration rows, their divider
        // and the wwTextView label are hidden; below that they are shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sysDingRelativeLayout.setVisibility(View.GONE);
            sysShakeRelativeLayout.setVisibility(View.GONE);
            sysNotifyLine.setVisibility(View.GONE);
            wwTextView.setVisibility(View.GONE);
        } else {
            sysDingRelativeLayout.setVisibility(View.VISIBLE);
            sysShakeRelativeLayout.setVisibility(View.VISIBLE);
            sysNotifyLine.setVisibility(View.VISIBLE);
            wwTextView.setVisibility(View.VISIBLE);
        }

        // The foreground-notification flag is read without a user id, unlike the conversation
        // settings above.
        boolean isForegroundNotiOpen = WXDataPreferences.getInstance(mContext).getForegroundNotiOpen();
        if (isForegroundNotiOpen) {
            mForegroundNotiSwitch.setImageResource(R.drawable.im_switch_button_open);
        } else {
            mForegroundNotiSwitch.setImageResource(R.drawable.im_switch_button_close);
        }
    }



    @Override
    public void onClick(View v) {
        //点击事件-对话声音
        if(v.getId() == R.id.wave_conversation_ding_config) {
            if(isDingInSyncing){
                return;
            }
            String userId = AliMemberHelper.getService().getUserId();

            // isSoundOpen is the value before this click. switchButtonState draws the opposite
            // image, so the switch shows the new value before the server answers. This handler
            // does not write the preference itself; the reply listener passes the resulting value
            // to MsgSettingUtils.
            boolean isSoundOpen = WXDataPreferences.getInstance(mContext).getIfUserSettingSound(userId);
            //按键圆圈的切换
            switchButtonState(isSoundOpen, mdingImg);
            //控制关键联系人声音提示的显示
            if(isSoundOpen){
                dingVipRelativeLayout.setVisibility(View.GONE);
            }else{
                dingVipRelativeLayout.setVisibility(View.VISIBLE);
            }
            //铃声是否播放
            if(!isSoundOpen){
                // When turning on, plays the app's bundled push sound as a preview, addressed by
                // an android.resource URI built from the package name and raw resource id.
                RingtoneManager.getRingtone(this,
                        Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" +
                                R.raw.im_push)).play();
            }
            syncSwitchConversationDingConfig(isSoundOpen);
        }
        if(v.getId() == R.id.wave_conversation_vip_config) {
            if(isVipDingInSyncing){
                return;
            }
            String userId = AliMemberHelper.getService().getUserId();
            
            boolean isSoundOpen = WXDataPreferences.getInstance(mContext).getIfUserSettingVipSound(userId);

            switchButtonState(isSoundOpen, mdingVipImg);

            if(!isSoundOpen){
                // The key-contact preview uses a different bundled raw sound from the plain
                // conversation switch.
                RingtoneManager.getRingtone(this,
                        Uri.parse("android.resource://" + AppUtil.getApplication().getPackageName() + "/" +
                                R.raw.im_push_important)).play();
            }
            syncSwitchConversationVipDingConfig(isSoundOpen);
        }
        if(v.getId() == R.id.wave_conversation_shake_config) {
            if(isShakeInSyncing){
                return;
            }

            String userId = AliMemberHelper.getService().getUserId();

            // Despite its name, isSoundOpen holds the vibration setting in this branch.
            boolean isSoundOpen = WXDataPreferences.getInstance(mContext).getIfUserSettingVibration(userId);
            //按键圆圈的切换
            switchButtonState(isSoundOpen, mshakeImg);

            if(!isSoundOpen){
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern: 0 ms wait, 140 ms vibrate, 80 ms pause, 140 ms vibrate. A repeat index
                // of -1 plays it once.
                mVibrator.vibrate(new long[] { 0, 140, 80,140}, -1);
            }
            syncSwitchConversationShakeConfig(isSoundOpen);
        }

        if(v.getId() == R.id.wave_system_msg_ding_config) {
            if(isSystemNotifyInSyncing){
                return;
            }

            // When the message service is null, the system switches do nothing: the image is not
            // flipped and nothing is uploaded.
            MessageServiceImpl messageService = MessageServiceImpl.getInstance();
            if (messageService != null) {
                boolean isSoundOpen = messageService.getMessageNotificationSound();
                switchButtonState(isSoundOpen, mSystemDing);

                if(!isSoundOpen){
                    // The system-sound preview plays the device's default notification ringtone
                    // rather than a bundled sound.
                    RingtoneManager.getRingtone(this,
                            RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION)).play();
                }
                syncSwitchSystemMsgDingConfig(isSoundOpen);
            }
        }
        if(v.getId() == R.id.wave_system_msg_shake_config) {
            if(isSystemShakeInSyncing){
                return ;
            }

            MessageServiceImpl messageService = MessageServiceImpl.getInstance();
            if (messageService != null) {
                boolean isSoundOpen = messageService.getMessageNotificationVibrate();
                switchButtonState(isSoundOpen, mSystemShake);

                if(!isSoundOpen){
                    Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Pattern: 0 ms wait, 100 ms vibrate, 200 ms pause, 300 ms vibrate, played
                    // once.
                    mVibrator.vibrate(new long[] { 0, 100, 200,300}, -1);
                }

                syncSwitchSystemMsgShackConfig(isSoundOpen);
            }
        }

        if (v.getId() == R.id.wave_msg_exception_monitor) {
            IMNavHelp.goWWMsgException(this);
        }

        if (v.getId() == R.id.wave_system_msg_foreground_noti) {
            // This switch is local only. The preference is written right away, with no server call
            // and no in-flight flag.
            boolean isForegroundNotiOpen = WXDataPreferences.getInstance(mContext).getForegroundNotiOpen();
            if (isForegroundNotiOpen) {
                // When turning the feature off, also cancels the notification with this id so it
                // leaves the shade at once.
                NotificationManagerCompat.from(this).cancel(32505874);
            }
            switchButtonState(isForegroundNotiOpen, mForegroundNotiSwitch);
            WXDataPreferences.getInstance(mContext).setForegroundNotiOpen(!isForegroundNotiOpen);
            HashMap<String, String> hashMap = new HashMap<>();
            // Logs the new state as the string "true" or "false".
            hashMap.put("isOpen", "" + !isForegroundNotiOpen);
            UTLog.pageButtonClickExt("foreground_noti_operation_click_setting", hashMap);
        }

        //新消息通知
        if(v.getId() == R.id.new_msg_noti_config){
            Intent intent = new Intent(MessageSettingActivity.this, NewMsgPushSettingsActivity.class);
            startActivity(intent);
        }

        //运营场景下跳转
        if (v.getId() == R.id.operator_msg_config) {
            Nav.from(this).to(Uri.parse(OPERATOR_MSG_SETTING_URL));
        }
    }



    public void stopFloatingChatMessageService() {
        // Relies on the service's static isStarted flag to skip a stop request when nothing is
        // running.
        if (!FloatingChatMessageService.isStarted)
            return;

        Intent intent = new Intent(this, FloatingChatMessageService.class);
        stopService(intent);
    }

    public void startFloatingChatMessageService() {
        if (FloatingChatMessageService.isStarted)
            return;
        // On API 23 and above without overlay permission, shows a toast and opens the system
        // overlay-permission screen for this package. The service is started later from
        // onActivityResult if permission is then granted.
        if (Build.VERSION.SDK_INT >= 23 && !android.provider.Settings.canDrawOverlays(this)) {
            Toast.makeText(this, getString(R.string.ww_flow_no_access_try_again), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
            this.startActivityForResult(intent, REQUEST_CODE);
        } else {
            Intent floatingChatMessageIntent = new Intent(this, FloatingChatMessageService.class);
            startService(floatingChatMessageIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored, as are devices below API 23, since
        // Settings.canDrawOverlays only exists from API 23.
        if (requestCode != REQUEST_CODE || Build.VERSION.SDK_INT < 23)
            return;
        // Permission is checked again directly instead of relying on resultCode from the settings
        // screen.
        if (!Settings.canDrawOverlays(this)) {
            Toast.makeText(this, getString(R.string.ww_flow_no_access_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.ww_flow_no_access_success), Toast.LENGTH_SHORT).show();
            Intent floatingChatMessageIntent = new Intent(this, FloatingChatMessageService.class);
            startService(floatingChatMessageIntent);
        }
    }


    /**
     * Each sync method follows the same shape: upload !isSoundOpen (the new value), then on
     * success hand MsgSettingUtils the new value, and on failure hand it the old value and post
     * the failure toast.
     */
    private void syncSwitchConversationShakeConfig(final boolean isSoundOpen){
        isShakeInSyncing = true;
        // The numeric key identifies which setting the server updates; each switch uses its own
        // key.
        uploadSettingData(4161025, !isSoundOpen,
        new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isShakeInSyncing = false;
                // If the result data is null, the cast yields null and checkNetDataIsSuccess
                // treats it as a failure.
                MsgSettingUpdateResponse response = (MsgSettingUpdateResponse) netResult.getData();
                boolean checkNetDataIsSuccess = checkNetDataIsSuccess(response);
                if (checkNetDataIsSuccess) {
                    MsgSettingUtils.performConversationVibrationButton(!isSoundOpen);
                } else {
                    MsgSettingUtils.performConversationVibrationButton(isSoundOpen);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                // A refresh is posted in both branches, so bindData redraws from stored state and
                // undoes the early image flip when the upload failed.
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    private void syncSwitchSystemMsgShackConfig(final boolean isSoundOpen) {
        isSystemShakeInSyncing = true;
        uploadSettingData(4162049, !isSoundOpen,
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        isSystemShakeInSyncing = false;
                        MsgSettingUpdateResponse response = (MsgSettingUpdateResponse) netResult.getData();
                        // TAG is inherited from the base activity.
                        Log.d(TAG, "onDataArrive: "+response);
                        boolean checkNetDataIsSuccess = checkNetDataIsSuccess(response);
                        if (checkNetDataIsSuccess) {
                            // Success applies the new system vibration value; failure below keeps
                            // the old one.
                            MsgSettingUtils.performMsgSystemVibrationButton( !isSoundOpen);
                        } else {
                            MsgSettingUtils.performMsgSystemVibrationButton( isSoundOpen);
                            notifyHandler(MSG_SETTING_SYNC_FAIL);
                        }
                        notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {
                    }
                });
    }

    private void syncSwitchSystemMsgDingConfig(final boolean isSoundOpen){
        isSystemNotifyInSyncing = true;
        uploadSettingData(4162113, !isSoundOpen,
        new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isSystemNotifyInSyncing = false;
                MsgSettingUpdateResponse response = (MsgSettingUpdateResponse) netResult.getData();
                boolean checkNetDataIsSuccess = checkNetDataIsSuccess(response);
                if (checkNetDataIsSuccess) {
                    // Same success and failure handling as the other sync methods, for
                    // system-message sound.
                    MsgSettingUtils.performMsgSystemRingButton(!isSoundOpen);
                } else {
                    MsgSettingUtils.performMsgSystemRingButton(isSoundOpen);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    private void syncSwitchConversationVipDingConfig(final boolean isSoundOpen) {
        isVipDingInSyncing = true;
        uploadSettingData(4161921, !isSoundOpen,
        new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isVipDingInSyncing = false;
                MsgSettingUpdateResponse response = (MsgSettingUpdateResponse) netResult.getData();
                boolean checkNetDataIsSuccess = checkNetDataIsSuccess(response);
                if (checkNetDataIsSuccess) {
                    // Same handling, for key-contact sound.
                    MsgSettingUtils.performConversationVipDingButton(!isSoundOpen);
                } else {
                    MsgSettingUtils.performConversationVipDingButton(isSoundOpen);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    private void syncSwitchConversationDingConfig(final boolean isSoundOpen) {
        isDingInSyncing = true;
        uploadSettingData(4161985, !isSoundOpen,
        new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                isDingInSyncing = false;
                MsgSettingUpdateResponse response = (MsgSettingUpdateResponse) netResult.getData();
                boolean checkNetDataIsSuccess = checkNetDataIsSuccess(response);
                if (checkNetDataIsSuccess) {
                    // Same handling, for conversation sound.
                    MsgSettingUtils.performConversationDingButton(!isSoundOpen);
                } else {
                    MsgSettingUtils.performConversationDingButton(isSoundOpen);
                    notifyHandler(MSG_SETTING_SYNC_FAIL);
                }
                notifyHandler(MSG_SETTING_REFRESH_BIND_DATA);
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    /**
     * Created when the activity is constructed, so its messages run on the looper of the thread
     * that builds the activity. That is why bindData and the toast run on that thread even when a
     * reply listener does not.
     */
    MsgHandler handler = new MsgHandler(this);


    /**
     * Holds the activity weakly and acts on the int code boxed in msg.obj: a refresh re-binds all
     * switches, and a sync failure shows a toast.
     */
    class MsgHandler extends Handler {
        private WeakReference<MessageSettingActivity> mActivityRef;

        public MsgHandler(MessageSettingActivity activity) {
            mActivityRef = new WeakReference<MessageSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivityRef == null) {
                return;
            }
            MessageSettingActivity activity = mActivityRef.get();
            if (activity == null) {
                return;
            }
            // Unboxes msg.obj. notifyHandler always sets it to an Integer, so messages sent that
            // way never carry null here.
            int what = (int) msg.obj;
            if (what == MSG_SETTING_REFRESH_BIND_DATA) {
                activity.bindData();
            }
            if (what == MSG_SETTING_SYNC_FAIL) {
                Toast.makeText(MessageSettingActivity.this, "设置保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Boxes the code into obj rather than what, which is where both handlers read it from.
     */
    private void notifyHandler(int what) {
        Message msg = handler.obtainMessage();
        msg.obj = what;
        handler.sendMessage(msg);
    }

    /**
     * Same weak-reference pattern as MsgHandler, using the success and fail codes. bindData is
     * wrapped so that an exception from it is logged rather than thrown.
     */
    private static class RefreshHandler extends Handler {

        private WeakReference<MessageSettingActivity> activityWeakReference;

        public RefreshHandler(MessageSettingActivity activity) {
            activityWeakReference = new WeakReference<MessageSettingActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (null == activityWeakReference) {
                return;
            }
            final MessageSettingActivity activity = activityWeakReference.get();
            if (null == activity) {
                return;
            }
            // Like MsgHandler, expects an Integer in msg.obj.
            int returnCode = (int) msg.obj;
            if (returnCode == MSG_SETTING_SUCCESS) {
                try {
                    activity.bindData();
                } catch (Exception e) {
                    Log.e("MsgSetting", "view is null");
                }
            }
            if (returnCode == MSG_SETTING_FAIL) {
                Toast.makeText(activity.getApplicationContext(), "设置失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 圆圈从左(false)-->右(true)-->左(false)...的切换
     */
    private void switchButtonState(boolean isLeft, ImageView imageView){
        // isLeft is the state before the toggle: true draws the closed image and false draws the
        // open one. Callers pass the old value so the image shows the new one.
        if(isLeft){
            imageView.setImageResource(R.drawable.im_switch_button_close);
        }else{
            imageView.setImageResource(R.drawable.im_switch_button_open);
        }
    }

    /**
     * Opens the system app-details settings page for this package.
     */
    public void gotoAppDetailIntent() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 请求失败时进行告警数据上报
     */
    private boolean checkNetDataIsSuccess(MsgSettingUpdateResponse response){
        // Success requires the response, its data and its result to be non-null and getSuccess()
        // to be true. Any missing level counts as failure.
        boolean success = !(response == null || response.getData() == null || response.getData().getResult() == null || !response.getData().getResult().getSuccess());
        if(!success){
            // On failure, logs the response text, or an empty string when the response is null.
            DLog.i("Mtop", "31007", response !=null? response.toString() : "", "");
        }
        return success;
    }

    /**
     * Sends a one-entry map of key to value as strings, for example key 4161025 with value true
     * becomes {"4161025": "true"}, and hands the listener to WWRequestApi for the reply.
     */
    private void uploadSettingData(int key, boolean value, NetDataListener dataListener){
        HashMap<String, String> req = new HashMap<>();
        req.put(String.valueOf(key), String.valueOf(value));
        WWRequestApi.updateSoundSetting(req, dataListener);
    }
}
