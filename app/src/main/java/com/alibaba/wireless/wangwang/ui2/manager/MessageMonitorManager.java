/*
 * A process-wide singleton that checks, for the logged-in user, which message-alert settings are
 * off and lets the UI turn some of them back on. The checks cover the app's new-message switch,
 * sound and vibration for chat and system messages, the phone's ringer mode, its volume and its
 * notification permission. startMonitor runs appMonitor and then serverMonitor on a background
 * thread and moves status from idle to checking to complete, which isCheckCompleted reports.
 * appMonitor builds a fresh map of ItemModel entries keyed by setting id and stores it under the
 * user id. getModelList returns the entries whose switchOn is false, and setStatus flips that flag
 * and writes the matching preference, reporting back through Callback.
 */
package com.alibaba.wireless.wangwang.ui2.manager;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.util.MessageMonitorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageMonitorManager implements IMessageMonitor{
	public static final String NEW_MESSAGE_NOTIFY = "newMessageNotify";
	public static final String RING_MESSAGE_NOTIFY = "ringMessageNotify";
	public static final String VIBRATE_MESSAGE_NOTIFY = "vibrateMessageNotify";
	public static final String NOTIFY_NEW_MSG = "notifyNewMsg";
	public static final String SOUND_IN_APP_WITH_WANGWANG = "soundInAppWithWangWang";
	public static final String VIRBATE_IN_APP_WITH_WANGWANG = "virbateInAppWithWangWang";
	public static final String SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG = "soundAndVirbateInAppWithWangWang";
	public static final String SOUND_IN_APP_WITH_MSG = "soundInAppWithMsg";
	public static final String VIRBATE_IN_APP_WITH_MSG = "virbateInAppWithMsg";
	public static final String SOUND_AND_VIRBATE_IN_APP_WITH_MSG = "soundAndVirbateInAppWithMsg";
	public static final String SOUND_IN_SYS = "soundInSys";
	public static final String VIRBATE_IN_SYS = "virbateInSys";
	public static final String SWITCH_SOUND_IN_SYS = "switchSoundInSys";
	public static final String SWITCH_SOUND_AND_VIRBATE_IN_SYS = "switchSoundAndVirbateInSys";
	public static final String SWITCH_SOUND_NOTIFY_IN_SYS = "switchSoundNotifyInSys";
	public static final String SWITCH_VIRBATE_NOTIFY_IN_SYS = "switchVirbateNotifyInSys";
	public static final String SWITCH_SOUND_AND_VIRBATE = "switchSoundAndVirbate";
	public static final String SWITCH_NOTIFY_IN_SYS = "switchNotifyInSys";
	/**
	 * status is set to checking and complete only inside the startMonitor task and never goes back
	 * to idle. Later startMonitor calls move it through checking again.
	 */
	private final int STATUS_IDLE = 1;
	private final int STATUS_CHECKING = 2;
	private final int STATUS_CHECK_COMPLETE = 3;

	/**
	 * Prefixed with the user id so that each user keeps a separate timestamp, e.g. user "u1" uses
	 * the key "u1key_message_monitor_time".
	 */
	private static final String KEY_MESSAGE_MONITOR_TIME = "key_message_monitor_time";

	static {
		Dog.watch(296, "com.alibaba.wireless:divine_ww");
	}

	private static MessageMonitorManager messageMonitorManager = new MessageMonitorManager();
	private volatile int status = STATUS_IDLE;
	/**
	 * Outer key is the user id; the inner map goes from a setting id (the constants above) to its
	 * ItemModel.
	 */
	private Map<String, Map<String,ItemModel>> modelList = new HashMap<String, Map<String,ItemModel>>();
	public MessageMonitorManager(){}
	public static MessageMonitorManager getInstance(){
		return messageMonitorManager;
	}
	@Override
	public void startMonitor() {
		// Each call queues a new background task. appMonitor runs before serverMonitor, and status
		// only reads complete after both have returned.
		AliThreadPool.instance().runTaskInBackground(new Runnable() {
			
			@Override
			public void run() {
				status = STATUS_CHECKING;
				appMonitor();
				serverMonitor();
				status = STATUS_CHECK_COMPLETE;
			}
		});
	}
	private void setMonitorTime(){
		SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), AliMemberHelper.getService().getUserId() + KEY_MESSAGE_MONITOR_TIME , System.currentTimeMillis());
	}
	
	/**
	 * getMonitorTime yields 0 when nothing has been stored. Otherwise diff is the elapsed
	 * milliseconds, e.g. 180000 ms gives 3 minutes. The current time is then stored, so each run
	 * overwrites the last timestamp.
	 */
	private void serverMonitor(){
		long monitorTime = getMonitorTime();
		if(monitorTime != 0){
			long diff=System.currentTimeMillis()-monitorTime;
			int mintue=(int) (diff/1000/60);
		}
		setMonitorTime();
	}
	/**
	 * Makes no change when no user is logged in. Each run builds a new map and replaces the user's
	 * old one, so settings fixed since the last run drop out of the list.
	 */
	private void appMonitor() {
		String userId = AliMemberHelper.getService().getUserId();
		if(TextUtils.isEmpty(userId))
			return;

		Map<String,ItemModel> map = new HashMap<String,ItemModel>();
		//如果app中通知新消息的通路消息
		if(MessageMonitorUtil.notifySwitchInApp()){
			if(MessageMonitorUtil.hasSoundInAppWithWangWang()){
				if(MessageMonitorUtil.hasVirbateInAppWithWangWang()){
				}else{
					//app新消息振动提醒关闭
					ItemModel model = new ItemModel();
					model.id = VIRBATE_IN_APP_WITH_WANGWANG;
					model.title = "开启聊天消息振动";
					model.content = "您的APP聊天消息的振动提醒开关已关闭，在嘈杂环境中容易错过聊天消息";
					model.switchOn = false;
					map.put(VIRBATE_IN_APP_WITH_WANGWANG,model);
				}
			}else{
				if(MessageMonitorUtil.hasVirbateInAppWithWangWang()){
					//app新消息铃声提醒关闭
					ItemModel model = new ItemModel();
					model.id = SOUND_IN_APP_WITH_WANGWANG;
					model.title = "开启聊天消息铃声";
					model.content = "您的APP聊天消息的铃声提醒已关闭，聊天消息到达时将不会有提示音";
					model.switchOn = false;
					map.put(SOUND_IN_APP_WITH_WANGWANG,model);
				}else{
					//app新消息铃声&振动提醒关闭
					ItemModel model = new ItemModel();
					model.id = SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG;
					model.title = "开启聊天消息铃声+振动";
					model.content = "您的APP聊天消息铃声和振动提醒已关闭，聊天消息到达时将不会有提示音和振动提醒";
					model.switchOn = false;
					map.put(SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG,model);
				}
			}
			if(MessageMonitorUtil.hasSoundInAppWithMsg()){
				if(MessageMonitorUtil.hasVirbateInAppWithMsg()){
				}else{
					//app系统消息振动提醒关闭
					ItemModel model = new ItemModel();
					model.id = VIRBATE_IN_APP_WITH_MSG;
					model.title = "开启系统消息振动";
					model.content = "您的APP系统消息的振动提醒开关已关闭，在嘈杂环境中容易错过系统消息提醒";
					model.switchOn = false;
					map.put(VIRBATE_IN_APP_WITH_MSG,model);
				}
			}else{
				if(MessageMonitorUtil.hasVirbateInAppWithMsg()){
					//app系统消息铃声提醒关闭
					ItemModel model = new ItemModel();
					model.id = SOUND_IN_APP_WITH_MSG;
					model.title = "开启系统消息铃声";
					model.content = "您的APP系统消息的铃声提醒已关闭，系统消息到达时将不会有提示音";
					model.switchOn = false;
					map.put(SOUND_IN_APP_WITH_MSG,model);
				}else{
					//app系统消息铃声&振动提醒关闭
					ItemModel model = new ItemModel();
					model.id = SOUND_AND_VIRBATE_IN_APP_WITH_MSG;
					model.title = "开启系统消息铃声+振动";
					model.content = "您的APP系统消息铃声和振动提醒已关闭，系统消息到达时将不会有提示音和振动提醒";
					model.switchOn = false;
					map.put(SOUND_AND_VIRBATE_IN_APP_WITH_MSG,model);
				}
			}
		}else{
			//app新消息通知关闭
			ItemModel model = new ItemModel();
			model.id = NOTIFY_NEW_MSG;
			model.title = "开启新消息提醒";
			model.content = "您APP的“新消息提醒”开关已关闭，消息到达后将不会有提醒";
			model.switchOn = false;
			map.put(NOTIFY_NEW_MSG,model);
		}
		
		//如果手机通知新消息的通路
		if(MessageMonitorUtil.isSilentModeInSys()){
			//手机静音模式
			ItemModel model = new ItemModel();
			model.id = SOUND_IN_SYS;
			// Only the phone-level entries set targetUrl, and always to their own id; the
			// app-level entries leave it unset.
			model.targetUrl = SOUND_IN_SYS;
			model.title = "开启铃声模式";
			model.content = "您的手机已开启静音模式，新消息来时将无提示音";
			model.switchOn = false;
			map.put(SOUND_IN_SYS,model);
		}else if(MessageMonitorUtil.isNormalModeInSys()){
			if(MessageMonitorUtil.getSoundNumInSys() >= 50){
				if(MessageMonitorUtil.hasVirbateInSys()){
				}else{
					ItemModel model = new ItemModel();
					model.id = VIRBATE_IN_SYS;
					model.targetUrl = VIRBATE_IN_SYS;
					model.title = "开启手机振动";
					model.content = "您的手机振动已关闭，在嘈杂环境中容易错过消息提醒";
					model.switchOn = false;
					map.put(VIRBATE_IN_SYS,model);
				}
			}else{
				if(MessageMonitorUtil.hasVirbateInSys()){
					ItemModel model = new ItemModel();
					model.id = SWITCH_SOUND_IN_SYS;
					model.targetUrl = SWITCH_SOUND_IN_SYS;
					model.title = "调整音量";
					model.content = "您的手机音量小于50%，您可能因为音量过小而错过消息提醒";
					model.switchOn = false;
					map.put(SWITCH_SOUND_IN_SYS,model);
				}else{
					ItemModel model = new ItemModel();
					model.id = SWITCH_SOUND_AND_VIRBATE;
					model.targetUrl = SWITCH_SOUND_AND_VIRBATE;
					model.title = "调整音量和振动";
					model.content = "您的手机音量小于50%，且手机振动已关闭，容易错过消息提醒";
					model.switchOn = false;
					map.put(SWITCH_SOUND_AND_VIRBATE,model);
				}
			}
		}else{
			//手机既非静音也非铃声模式
			ItemModel model = new ItemModel();
			model.id = SOUND_IN_SYS;
			model.targetUrl = SOUND_IN_SYS;
			model.title = "开启铃声模式";
			model.content = "您的手机已开启静音模式，新消息来时将无提示音";
			model.switchOn = false;
			map.put(SOUND_IN_SYS,model);
		}
		// The notification-permission check runs whatever the ringer mode, so its entry can appear
		// alongside a ringer entry.
		if(!MessageMonitorUtil.isNotificationEnabledInSys()){
			//手机系统通知消息关闭
			ItemModel model = new ItemModel();
			model.id = SWITCH_NOTIFY_IN_SYS;
			model.targetUrl = SWITCH_NOTIFY_IN_SYS;
			model.title = "开启通知";
			model.content = "您手机针对“阿里巴巴”APP的消息通知已关闭，新消息来将没有任何通知提醒";
			model.switchOn = false;
			map.put(SWITCH_NOTIFY_IN_SYS,model);
		}
		// The map is stored even when empty; getModelList then returns null for this user.
		modelList.put(userId,map);
	}
	@Override
	public List<ItemModel> getModelList() {
		String userId = AliMemberHelper.getService().getUserId();
		if(TextUtils.isEmpty(userId))
			return null;
		
		Map<String, ItemModel> map = modelList.get(userId);
		if(null != map && map.size() > 0){
			List<ItemModel> list = new ArrayList<ItemModel>();
			Iterator<ItemModel> it = map.values().iterator();
			while(it.hasNext()){
				ItemModel model = it.next();
				if(!model.switchOn)
					list.add(model);
			}
			return list;
		}
		return null;
	}
	@Override
	public boolean isNeedShow() {
		return false;
	}
	@Override
	public synchronized boolean isCheckCompleted(){
		return status == STATUS_CHECK_COMPLETE;
	}
	@Override
	public void updateInnerData() {
		appMonitor();
	}
	private long getMonitorTime(){
		return (Long) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), AliMemberHelper.getService().getUserId() + KEY_MESSAGE_MONITOR_TIME , 0L);
	}
	/**
	 * With no user logged in, it reports failure and changes nothing. The cached model's flag is
	 * set before the switch, so even a key that falls to default, such as SOUND_IN_SYS, has its
	 * switchOn changed.
	 */
	public void setStatus(String key,boolean switchOn,Callback callback){
		String userId = AliMemberHelper.getService().getUserId();
		if(TextUtils.isEmpty(userId)){
			callback.onFailed("请先登录!");
			return;
		}
		ItemModel itemModel = getItemModel(userId, key);
		if(null != itemModel){
			itemModel.switchOn = switchOn;
		}
		// The three *_MESSAGE_NOTIFY keys write per-user values to WXDataPreferences. The combined
		// keys write both the sound and the vibration setting. The system-message setters take no
		// user id.
		switch (key) {
		case NEW_MESSAGE_NOTIFY:
			WXDataPreferences.getInstance(AppUtil.getApplication()).setIfTipWhenNewMsg(userId, switchOn);
			callback.onSuccess();
			break;
		case RING_MESSAGE_NOTIFY:
			WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingSound(userId, switchOn);
			callback.onSuccess();
			break;
		case VIBRATE_MESSAGE_NOTIFY:
			WXDataPreferences.getInstance(AppUtil.getApplication()).setInitUserSettingVibration(userId, switchOn);
			callback.onSuccess();
			break;
		case NOTIFY_NEW_MSG:
			MessageMonitorUtil.setNewMessageNotify(switchOn);
			callback.onSuccess();
			break;
		case SOUND_IN_APP_WITH_WANGWANG:
			MessageMonitorUtil.setSoundInAppWithWangWang(userId, switchOn);
			callback.onSuccess();
			break;
		case VIRBATE_IN_APP_WITH_WANGWANG:
			MessageMonitorUtil.setVirbateInAppWithWangWang(userId, switchOn);
			callback.onSuccess();
			break;
		case SOUND_AND_VIRBATE_IN_APP_WITH_WANGWANG:
			MessageMonitorUtil.setSoundInAppWithWangWang(userId, switchOn);
			MessageMonitorUtil.setVirbateInAppWithWangWang(userId, switchOn);
			callback.onSuccess();
			break;
		case VIRBATE_IN_APP_WITH_MSG:
			MessageMonitorUtil.setVirbateInAppWithMsg(switchOn);
			callback.onSuccess();
			break;
		case SOUND_IN_APP_WITH_MSG:
			MessageMonitorUtil.setSoundInAppWithMsg(switchOn);
			callback.onSuccess();
			break;
		case SOUND_AND_VIRBATE_IN_APP_WITH_MSG:
			MessageMonitorUtil.setSoundInAppWithMsg(switchOn);
			MessageMonitorUtil.setVirbateInAppWithMsg(switchOn);
			callback.onSuccess();
			break;
		// The phone-level ids, such as SWITCH_NOTIFY_IN_SYS or SOUND_IN_SYS, land here.
		default:
			callback.onFailed("暂不支持该操作!");
			break;
		}
	}
	/**
	 * Returns null when the user has no map or the map lacks the key; setStatus then skips
	 * updating the flag.
	 */
	private ItemModel getItemModel(String userId, String key){
		if(null != modelList && modelList.size() > 0){
			Map<String, ItemModel> itemMap = modelList.get(userId);
			if(null != itemMap && itemMap.size() > 0){
				ItemModel itemModel = itemMap.get(key);
				if(null != itemModel){
					return itemModel;
				}
			}
		}
		return null;
	}
	/**
	 * Each setStatus call invokes exactly one of these methods, once and on the calling thread.
	 */
	public interface Callback{
		void onSuccess();
		void onFailed(String msg);
	}
}
