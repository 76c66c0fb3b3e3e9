/*
 * Runs a fixed set of notification diagnostics for the logged-in user, caches their results per
 * user id, and lets callers read or change the related settings. The singleton builds its ordered
 * list of diagnose operations once, in the constructor. startMonitor then runs them on a
 * background executor, records the last check time, snapshots notification channel state on
 * Android O and later, and posts the callback. Results live in modelList, keyed by user id and
 * then by item id; getModelList reads them and setStatus updates them alongside the stored
 * preferences. The volatile status field moves from checking to complete so isCheckCompleted can
 * be polled.
 */
package com.alibaba.wireless.im.util.manager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import java.util.Objects;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.util.manager.diagnose.ChannelImportanceOperation;
import com.alibaba.wireless.im.util.manager.diagnose.DozeSettingOperation;
import com.alibaba.wireless.im.util.manager.diagnose.IDiagnoseOperation;
import com.alibaba.wireless.im.util.manager.diagnose.KeepLiveOperation;
import com.alibaba.wireless.im.util.manager.diagnose.NewMessageSettingOperation;
import com.alibaba.wireless.im.util.manager.diagnose.SilentStatusOperation;
import com.alibaba.wireless.im.util.manager.diagnose.SystemNotificationOperation;
import com.alibaba.wireless.im.util.manager.diagnose.WWNotifyOperation;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.TaskExecutor2;

public class MessageMonitorManager implements IMessageMonitor {

    /**
     * These are the check lifecycle states held in status. Only startMonitor changes status,
     * setting it to checking and then to complete, so idle holds only until the first run starts.
     */
    private final int STATUS_IDLE = 1; //空闲
    private final int STATUS_CHECKING = 2; //正在检查
    private final int STATUS_CHECK_COMPLETE = 3; //检查完毕，并返回结果
    /**
     * Volatile because the background task writes it while other threads read it through
     * isCheckCompleted.
     */
    private volatile int status = STATUS_IDLE;

    /**
     * Appended after the user id to form the preference key, so each account keeps its own
     * last-check timestamp.
     */
    private static final String KEY_MESSAGE_MONITOR_TIME = "key_message_monitor_time";

    /**
     * Created eagerly when the class loads. The seller and keep-live test checks in the
     * constructor therefore run once at that point, and the operation list does not follow later
     * changes to them.
     */
    private static MessageMonitorManager messageMonitorManager = new MessageMonitorManager();


    /**
     * Maps a user id to that user's diagnose results, which are keyed by item id in the order the
     * operations ran. It is concurrent because the background check writes it while other threads
     * may read it.
     */
    private Map<String, Map<String, ItemModel>> modelList = new ConcurrentHashMap<>();
    private List<IDiagnoseOperation> operations = new ArrayList<>();


    /**
     * The shared checks are silent status, WW notify, system notification and doze, in that order.
     * Sellers also get a keep-live check placed first when the new keep-live test is on. After the
     * shared checks, sellers get a new-message setting check and, on Android O and later, an
     * importance check on one fixed channel id. The list therefore holds four to seven operations.
     */
    private MessageMonitorManager() {

        if(AppUtil.isSeller() && KeepLiveABTestManager.getInstance().isNewKeepLive()) {
            operations.add(new KeepLiveOperation());
        }
        operations.add(new SilentStatusOperation());
        operations.add(new WWNotifyOperation());
        operations.add(new SystemNotificationOperation());
        operations.add(new DozeSettingOperation());
        if(AppUtil.isSeller()) {
            operations.add(new NewMessageSettingOperation());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                operations.add(new ChannelImportanceOperation("alibaba_silent_notification_2"));
            }
        }
    }


    /**
     * Rebuilds the current user's results from scratch and replaces the previous map, so items no
     * longer reported disappear. Returns without any change when nobody is logged in.
     */
    private void appMonitor(){

        String userId = MemberServiceHolder.getInstance().getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }

        // LinkedHashMap keeps operation order. If two operations report the same id, the later
        // model replaces the earlier one but keeps the first position.
        Map<String, ItemModel> map = new LinkedHashMap<>();
        if(operations != null && operations.size() > 0){
            for(IDiagnoseOperation operation : operations){
                ItemModel model = operation.diagnose();
                // A null result means the operation produced no item, so it is neither stored nor
                // logged.
                if(model == null){
                    continue;
                }
                map.put(model.id, model);
                // Logs one exposure event per stored item; for example, an item with id x logs
                // diagnose_x.
                UTLog.viewExpose("diagnose_" + model.id);
            }
        }
        modelList.put(userId, map);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String getDefaultChannelForHuawei(){
        NotificationManager manager = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = manager.getNotificationChannels();

        for(NotificationChannel channel : channels){
            if("普通通知".equals(channel.getName())){
                return channel.getId();
            }
        }
        return "";
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String getDefaultChannelForXiaoMi(){
        NotificationManager manager = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> channels = manager.getNotificationChannels();

        for(NotificationChannel channel : channels){
            if("服务提醒".equals(channel.getName())){
                return channel.getId();
            }
        }
        return "";
    }

    /**
     * Returns null when the user has no cached map or the map has no item with that id.
     */
    private ItemModel getItemModel(String userId, String id){
        ItemModel model = null;
        if(modelList != null && modelList.size() > 0){
            if(modelList.get(userId) != null){
                model = modelList.get(userId).get(id);
                if(model != null){
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Computes the minutes since the previous check, then records the current time as the new
     * check time. For example, a stored time 150000 ms ago gives 150000 / 1000 / 60 = 2 under
     * integer division. With no stored time, the value stays 0.
     */
    private void serverMonitor(){
        int date = 0;
        long lastTime = getMonitorTime();
        if(lastTime != 0){
            date = (int)(System.currentTimeMillis() - lastTime) / 1000 / 60;
        }
        setMonitorTime();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public JSONObject checkAllChannels(){
        NotificationManager manager = (NotificationManager) AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Fails fast with a NullPointerException if the notification service lookup returns null.
        Objects.requireNonNull(manager);
        List<NotificationChannel> channels = manager.getNotificationChannels();

        Map<String, String> sysConfig = new HashMap<>();
        // Stores the negation of hasVirbateInSys. Like every value in this map, it is converted to
        // a string, so true becomes "true".
        sysConfig.put("系统震动", (!MessageMonitorUtil.hasVirbateInSys()) + "");
        sysConfig.put("系统静音", MessageMonitorUtil.isSilentModeInSys() + "");
        sysConfig.put("系统音量", MessageMonitorUtil.getSoundNumInSys() + "");
        Application application = AppUtil.getApplication();
        sysConfig.put("系统允许通知", NotificationManagerCompat.from(application).areNotificationsEnabled() + "");
        sysConfig.put("是否开启保活", WXDataPreferences.getInstance().getKeepLiveOpen("") + "");
        // getInt without a default throws SettingNotFoundException when the key is absent, which
        // leads to the fallback entry. A stored 1 is reported as on and any other value as off.
        try {
            sysConfig.put("系统通知亮屏提示",
                    (Settings.Secure.getInt(AppUtil.getApplication().getContentResolver(), "wakeup_when_receive_notification") == 1) ? "打开" : "关闭");
        } catch (Settings.SettingNotFoundException e) {
            sysConfig.put("系统通知亮屏提示", "未知");
        }

        List<Map<String, String>> channelModelList = new ArrayList<>();
        for(NotificationChannel channel : channels){
            Map<String, String> model = new HashMap<>();
            model.put("通道名称", channel.getName() + "");
            // Values are derived from importance: notifications are off only at IMPORTANCE_NONE,
            // banners are on only above IMPORTANCE_DEFAULT, and the channel counts as silent only
            // at IMPORTANCE_LOW. For example, an IMPORTANCE_HIGH channel reads as allowed, banner
            // yes, silent no.
            model.put("是否允许通知", (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) ? "否" : "是");
            // The lock screen counts as off only for VISIBILITY_SECRET.
            model.put("打开锁屏通知", (channel.getLockscreenVisibility() == Notification.VISIBILITY_SECRET) ? "否" : "是");
            model.put("打开横幅通知", (channel.getImportance() > NotificationManager.IMPORTANCE_DEFAULT) ? "是" : "否");
            model.put("铃声", channel.getSound() != null ? channel.getSound().toString() : "null");
            model.put("通道震动", channel.shouldVibrate() + "");
            model.put("允许打扰", channel.canBypassDnd() + "");
            model.put("静默通知", (channel.getImportance() == NotificationManager.IMPORTANCE_LOW) ? "是" : "否");
            model.put("orgData", channel.toString().substring(19));
            channelModelList.add(model);
        }

        // Callers receive the fastjson object itself, holding both collections.
        JSONObject result = new JSONObject();
        result.put("sysConfig", sysConfig);
        result.put("channelModelList", channelModelList);

        String json = JSON.toJSONString(result);

        return result;
    }

    @Override
    public List<ItemModel> getModelList() {
        String userId = MemberServiceHolder.getInstance().getUserId();
        if(TextUtils.isEmpty(userId)){
            return null;
        }
        Map<String, ItemModel> map = modelList.get(userId);
        if(map != null && map.size() > 0){
            List<ItemModel> list = new ArrayList<>();
            for(ItemModel model : map.values()){
                list.add(model);
            }
            return list;
        }
        return null;
    }

    @Override
    public synchronized boolean isCheckCompleted() {
        return STATUS_CHECK_COMPLETE == status;
    }

    /**
     * Requires a login; without one it reports failure and changes nothing. Otherwise it sets
     * switchOn on the cached item, if there is one, writes the matching preference and calls back
     * synchronously on the calling thread. The combined ids write both the sound and the vibration
     * setting.
     */
    public void setStatus(final String id, boolean status, Callback callback){
        String userId = MemberServiceHolder.getInstance().getUserId();
        if(TextUtils.isEmpty(userId)){
            callback.onFailed("请先登录!");
            return;
        }

        ItemModel model = getItemModel(userId, id);
        if(model != null){
            model.switchOn = status;
        }
        switch (id){
            case "newMessageNotify":
                WXDataPreferences.getInstance(AppUtil.getApplication()).setIfTipWhenNewMsg(userId, status);
                callback.onSuccess();
                break;
            case "ringMessageNotify":
                WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(userId, status);
                callback.onSuccess();
                break;
            case "vibrateMessageNotify":
                WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(userId, status);
                callback.onSuccess();
                break;
            // The Msg variants take no user id, while the WangWang variants below are stored per
            // user id.
            case "virbateInAppWithMsg":
                MessageMonitorUtil.setVirbateInAppWithMsg(status);
                callback.onSuccess();
                break;
            case "soundInAppWithMsg":
                MessageMonitorUtil.setSoundInAppWithMsg(status);
                callback.onSuccess();
                break;
            case "soundAndVirbateInAppWithMsg":
                MessageMonitorUtil.setSoundInAppWithMsg(status);
                MessageMonitorUtil.setVirbateInAppWithMsg(status);
                callback.onSuccess();
                break;
            case "virbateInAppWithWangWang":
                MessageMonitorUtil.setVirbateInAppWithWangWang(userId, status);
                callback.onSuccess();
                break;
            case "soundInAppWithWangWang":
                MessageMonitorUtil.setSoundInAppWithWangWang(userId, status);
                callback.onSuccess();
                break;
            case "soundAndVirbateInAppWithWangWang":
                MessageMonitorUtil.setSoundInAppWithWangWang(userId, status);
                MessageMonitorUtil.setVirbateInAppWithWangWang(userId, status);
                callback.onSuccess();
                break;
            case "notifyNewMsg":
                MessageMonitorUtil.setNewMessageNotify(status);
                callback.onSuccess();
                break;
            // Any other id reports failure without writing a preference.
            default:
                callback.onFailed("暂不支持该操作!");
        }
    }

    /**
     * Result hooks for setStatus and startMonitor. startMonitor only ever calls onSuccess.
     */
    public interface Callback{
        void onSuccess();
        void onFailed(String msg);
    }


    public static MessageMonitorManager getInstance(){
        return messageMonitorManager;
    }

    /**
     * Reads the per-user timestamp, defaulting to 0 when none was stored. The cast expects the
     * stored value to be a Long.
     */
    private long getMonitorTime() {
        return (Long) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), MemberServiceHolder.getInstance().getUserId() + KEY_MESSAGE_MONITOR_TIME, 0L);
    }

    private void setMonitorTime() {
        SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), MemberServiceHolder.getInstance().getUserId() + KEY_MESSAGE_MONITOR_TIME, System.currentTimeMillis());
    }

    @Override
    public boolean isNeedShow() {
        return false;
    }

    @Override
    public void startMonitor(final Callback callback) {
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                status = STATUS_CHECKING;
                appMonitor();
                serverMonitor();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    checkAllChannels();
                }
                status = STATUS_CHECK_COMPLETE;
                Handler_.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void updateInnerData() {
        appMonitor();
    }
}
