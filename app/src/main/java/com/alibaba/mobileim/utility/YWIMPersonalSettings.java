/*
 * Manages one user's IM message settings: push while the PC client is online, do-not-disturb,
 * per-tribe, per-peer, custom and plugin settings. Instances come from getInstance, one per user
 * id. Each config method sends its change through SocketChannel with a setting callback that
 * receives the values being set. Each query method first tries the in-memory caches and, for
 * custom and common settings, the preferences; otherwise it goes through getSettings, which picks
 * a query callback by scene name and sends the request. Nothing here writes to the caches, and the
 * getters return the live maps, so callers can fill them.
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.callback.AllQueryCallback;
import com.alibaba.mobileim.callback.CommonQueryCallback;
import com.alibaba.mobileim.callback.CommonSettingCallback;
import com.alibaba.mobileim.callback.CustomQueryCallback;
import com.alibaba.mobileim.callback.CustomSettingCallback;
import com.alibaba.mobileim.callback.MsgNotDisturbSettingCallback;
import com.alibaba.mobileim.callback.PeerQueryCallback;
import com.alibaba.mobileim.callback.PeerSettingCallback;
import com.alibaba.mobileim.callback.PluginQueryCallback;
import com.alibaba.mobileim.callback.PluginSettingCallback;
import com.alibaba.mobileim.callback.QuerySettingCallback;
import com.alibaba.mobileim.callback.TribeQueryCallback;
import com.alibaba.mobileim.callback.TribeSettingCallback;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.settings.YWCommonSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.YWPeerSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;
import com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/* YWIMPersonalSettings 包含个人维度的免打扰设置以及所有群，会话设置
*/
public class YWIMPersonalSettings {

	static {
		ReportUtil.addClassCallTime(1689522128);
	}
	
	/** 
	 * 获取实例
	 */
	public static YWIMPersonalSettings getInstance(String userId){
		// The holder never removes entries, so a user id keeps the same instance for as long as
		// the holder class is loaded.
		return IMSettingsHolder.getIMPersonalSettings(userId);
	}

	/**
	 * Keeps one settings instance per user id. Lookup and creation run under one lock, so racing
	 * callers for the same id share a single instance.
	 */
	private static class IMSettingsHolder{
		/**
		 * Keyed by the raw user id string; HashMap accepts a null key, so getInstance(null) also
		 * returns a single shared instance.
		 */
		private final static Map<String, YWIMPersonalSettings> sMap = new HashMap<String, YWIMPersonalSettings>();

		static {
			ReportUtil.addClassCallTime(1317034055);
		}
		
		public static synchronized YWIMPersonalSettings getIMPersonalSettings(String userId){
			YWIMPersonalSettings imSettings = sMap.get(userId);
			// A new instance is stored before it is returned, so the next call with the same id
			// gets it instead of making another.
			if(imSettings == null){
				imSettings = new YWIMPersonalSettings();
				synchronized (sMap) {
					sMap.put(userId, imSettings);
				}
			}
			return imSettings;
		}
	}
	
	private static final String TAG = "YWIMPersonalSettings";
	// ~ peer是指点对点对话
	private HashMap<String, YWPeerSettingsModel> peerSettingCache = new HashMap<String, YWPeerSettingsModel>();
	/**
	 * Keyed by tribe id; the shown methods never read it and only hand it out through its getter.
	 */
	private HashMap<Long, YWTribeSettingsModel> tribeSettingCache = new HashMap<Long, YWTribeSettingsModel>();
	/**
	 * Keyed by the login user id string, which getCommonSettings and getCacheCommonSettings both
	 * use for lookup.
	 */
	private HashMap<String, YWCommonSettingsModel> commonSettingCache = new HashMap<String, YWCommonSettingsModel>();
	/**
	 * Keyed by the custom setting key alone; the user is implied because each instance belongs to
	 * one user.
	 */
	private HashMap<String, String> customSettingCache = new HashMap<String, String>();
	/**
	 * Keyed by plugin id; read only through its getter.
	 */
	private HashMap<Long, PluginSettingsModel> pluginSettingsCache = new HashMap<Long, PluginSettingsModel>();

	/**
	 * 默认构造
	 */
	private YWIMPersonalSettings() {
	}


	/**
	 * The callback gets the key "pushWwPcOL" and the sent value, the same key
	 * getCacheCommonSettings reads from preferences; isReceivePushWhenPcOnline treats only the
	 * value 1 as on.
	 */
	public void configReceivePushWhenPcOnLine(YWAccount account, int enable,
			int flag, IWxCallback callback) {
		SocketChannel.getInstance().configReceivePushWhenPcOnLine(account.getWxAccount().getWXContext(),
				enable, flag, new CommonSettingCallback(account.getWxAccount(),
						"pushWwPcOL", enable, callback));
	}

	/**
	 * The type and both time strings go to the server and also into the callback, so it knows what
	 * was requested.
	 */
	public void configReceiveMsgNoDisturb(YWAccount account, int type,
			String timeStart, String timeEnd, int flag, IWxCallback callback) {
		SocketChannel.getInstance().configReceiveMsgNoDisturb(account.getWxAccount().getWXContext(),
				type, timeStart, timeEnd, flag,
				new MsgNotDisturbSettingCallback(account.getWxAccount(), type,
						callback, timeStart, timeEnd));
	}

	/**
	 * Builds the query callback for the scene and sends the request. For "peer" the targets become
	 * prefixed user ids, with "cnhhupan" ids converted; non-contact entries are dropped. A null
	 * account sends nothing.
	 */
	private void getSettings(Account account, String scene,
			List<Object> targetIds, int flags, IWxCallback callback) {
		// A null account ends the call without invoking the callback, so callers waiting on it get
		// no answer.
		if (account == null)
			return;
		
		// Stays null for a scene name not matched below, and the request is then sent with a null
		// callback.
		QuerySettingCallback queryCallback = null;
		// This runs before the scene dispatch so the converted id list is what is sent to the
		// channel.
		if ("peer".equals(scene)){
			if (targetIds != null){
				List<Object> targetUserIds = new ArrayList<Object>(targetIds.size());
				for(int i=0;i<targetIds.size();i++){
					Object target = targetIds.get(i);
					if(target instanceof IYWContact){
						IYWContact contact = (IYWContact)target;
						// The app key prefix is prepended without checking whether the user id
						// already starts with it, unlike configP2PMsgReceiveSettings.
						String tmpUserId = AccountInfoTools.getPrefix(contact.getAppKey())
								+ contact.getUserId();
						if(tmpUserId.startsWith("cnhhupan")){
							// Only the converted id reaches the channel; the peer cache uses
							// unconverted prefixed ids as keys.
							tmpUserId = AccountUtils.hupanIdToTbId(tmpUserId);
						}
						targetUserIds.add(tmpUserId);
					}	
				}
				
				targetIds = targetUserIds;
			}else{
				targetIds = null;
			}

		}
		
		// Common and extra callbacks need string ids, so each target is turned into a string with
		// String.valueOf.
		if ("common".equals(scene)) {
			if (targetIds != null) {
				List<String> targetIdsStr = new ArrayList<String>(
						targetIds.size());
				Iterator<Object> iterator = targetIds.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					targetIdsStr.add(String.valueOf(obj)); // 转成String类型
				}
				queryCallback = new CommonQueryCallback(account, targetIdsStr,
						callback);
			} else {
				queryCallback = new CommonQueryCallback(account, null, callback);
			}
		} else if ("all".equals(scene)) {
			// The all scene needs no id list; getAllSettings passes null.
			queryCallback = new AllQueryCallback(account, callback);
		} else if ("extra".equals(scene)) {
			if (targetIds != null) {
				List<String> targetIdsStr = new ArrayList<String>(
						targetIds.size());
				Iterator<Object> iterator = targetIds.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					targetIdsStr.add(String.valueOf(obj)); // 转成String类型
				}
				queryCallback = new CustomQueryCallback(account, targetIdsStr,
						callback);
			} else {
				queryCallback = new CustomQueryCallback(account, null, callback);
			}
		} else if ("tribe".equals(scene)) {
			// Tribe ids stay as Long objects and are passed through unconverted.
			queryCallback = new TribeQueryCallback(account, targetIds, callback);
		} else if ("peer".equals(scene)) {
			// The peer query callback gets no id list; the converted ids go only to the channel.
			queryCallback = new PeerQueryCallback(account,callback);
		} else if ("plugin".equals(scene)) {
			queryCallback = new PluginQueryCallback(account,callback);
		}
		if (account == null) {
			WxLog.e(TAG, "getSettings: account == null");
		} else {
			// The scene string selects the request type on the channel side, and targetIds is the
			// list prepared above, possibly null.
			SocketChannel.getInstance().asyncGetSetting(account.getWXContext(),
					queryCallback, scene, targetIds, flags);
		}

	}

	/**
	 * A null tribe list sends no request and never calls the callback.
	 */
	public void getTribeMsgReceiveSettings(Account account,
			List<Long> tribeIdList, int flags, IWxCallback callback) {
		if (tribeIdList == null) {
			return;
		}
		// Copied only to fit the List<Object> parameter of getSettings; the values stay Longs.
		List<Object> tribeIdListNoLongType = new ArrayList<Object>(tribeIdList);
		getSettings(account, "tribe",
				tribeIdListNoLongType, flags, callback);
	}

	/**
	 * Answers from the peer cache only when every non-null contact has a cached entry; then the
	 * callback gets the cached models. Any null contact makes the counts differ, so the server is
	 * queried instead.
	 */
	public void getP2PMsgReceiveSettings(Account account,
			List<IYWContact> p2pIdList, int flags, IWxCallback callback) {
		if (p2pIdList != null) {
			 List<Object> targetUserIds = new ArrayList<Object>();
			 for(IYWContact contact:p2pIdList){
				 if(contact == null){
					 continue;
				 }
					// Builds the same prefixed key that the peer cache uses, without the
					// "cnhhupan" conversion applied in getSettings.
					String tmpUserId = AccountInfoTools.getPrefix(contact.getAppKey())
							+ contact.getUserId();
				 
					// A key mapped to null counts as a miss.
					if(peerSettingCache.containsKey(tmpUserId) && peerSettingCache.get(tmpUserId) != null){
						targetUserIds.add(peerSettingCache.get(tmpUserId));
					}
			 }
			 //都在缓存中，回调直接返回，否则会从服务器拉
			 if(targetUserIds.size() == p2pIdList.size()){
				 if(callback != null){
					 callback.onSuccess(targetUserIds);
					 return;
				 }
			 }
		}
		
		List<Object> p2pIdListNoLongType = null;
		if(p2pIdList != null){
			 // The full list goes on, nulls included; getSettings drops them because null fails
			 // the instanceof check.
			 p2pIdListNoLongType = new ArrayList<Object>(p2pIdList);
		}
		getSettings(account, "peer",
				p2pIdListNoLongType, flags, callback);
	}

	/**
	 * Same result as getReceiveMsgNotDisturbSetting; both return the whole common settings model.
	 */
	@Deprecated
	public YWCommonSettingsModel getReceivePushWhenPcOnlineSetting(
			YWAccount account) {
		return getCacheCommonSettings(account);
	}
	
	public boolean isReceivePushWhenPcOnline(YWAccount account){
		YWCommonSettingsModel ywCommonSettingsModel = getReceivePushWhenPcOnlineSetting(account);
		// A null model, which comes from a cache key mapped to null, reads as off.
		if(ywCommonSettingsModel != null && ywCommonSettingsModel.getPushWwPcOL() == 1 )
			return true;
		
		return false;
	}

	public YWCommonSettingsModel getReceiveMsgNotDisturbSetting(
			YWAccount account) {
		return getCacheCommonSettings(account);
	}

	public void getAllSettings(YWAccount account, int flags, IWxCallback callback) {
		// If the account has no wx account, getSettings returns without calling the callback.
		getSettings(account.getWxAccount(), "all", null,
				flags, callback);
	}

	/**
	 * Returns the cached common settings wrapped in a one-item list when present; otherwise
	 * queries the server.
	 */
	public void getCommonSettings(YWAccount account, int flags,
			IWxCallback callback) {
		
		// A key mapped to null, or a null callback, falls through to a server query.
		if(commonSettingCache.containsKey(account.getLongLoginUserId())){
			YWCommonSettingsModel result = commonSettingCache.get(account.getLongLoginUserId());
			if(result != null && callback != null){
				// Wrapped in a list so the callback gets the same list shape for a cached answer
				// as for a server answer.
				List<YWCommonSettingsModel> res = new ArrayList<YWCommonSettingsModel>();
				res.add(result);
				callback.onSuccess(res);
				return;
			}
		}
		getSettings(account.getWxAccount(), "common", null,
				flags, callback);
	}

	/**
	 * Serves ids from the memory cache, or when none are there, from the requested keys stored in
	 * preferences for this user. The callback fires only if the collected count equals the id
	 * count.
	 */
	public void getCustomSettings(YWAccount account, List<String> ids,
			int flags, IWxCallback callback) {
		if(ids != null){
			HashMap<String,String> safeCache = new HashMap<String,String>();
			for(String key:ids){
				if(customSettingCache.containsKey(key) && customSettingCache.get(key) != null){
					safeCache.put(key, customSettingCache.get(key));
				}
			}
			
			// Preferences are read only when memory has none of the ids; a partial memory hit
			// skips them and, being short, goes to the server.
			if(safeCache.size() == 0){//从SharedPreference拉缓存
				
				// The saved key set is stored under the user id plus "customSettingsKeySet", and
				// each value under the user id plus its key.
				Set<String> customsettingKeySet = IMPrefsTools.getStringSetValue(IMChannel.getApplication(),  account.getLongLoginUserId()+"customSettingsKeySet");
				if(customsettingKeySet != null){
					
					for(String keyT:customsettingKeySet){
						// Stored keys that were not requested are skipped, so they cannot inflate
						// the count checked below.
						if(!ids.contains(keyT)){
							continue;
						}
						String value = IMPrefsTools.getStringPrefs(IMChannel.getApplication(),  account.getLongLoginUserId()+keyT);
						safeCache.put(keyT, value);
					}
				}
					
			}
			
			// Example: for ids [a, b] with only a cached, 1 does not equal 2, so both are queried.
			// Duplicate ids such as [a, a] give a map of size 1 and also go to the server. An
			// empty list answers with an empty map.
			if(safeCache.size() == ids.size()){
				 if(callback != null){
					 callback.onSuccess(safeCache);
					 return;
				 }
			}
		}
		List<Object> targetIds = null;
		if(ids !=null){
			 // All requested ids are sent, including ones already found locally.
			 targetIds = new ArrayList<Object>(ids);
		}
		getSettings(account.getWxAccount(), "extra",
				targetIds, flags, callback);
	}

	/**
	 * 群消息免打扰设置
	 */
	public void configTribeMsgReceiveSettings(YWAccount account, long tribeId,
			int settingType, int flag, int notDisturbSize, IWxCallback callback) {

		// notDisturbSize goes only to the channel; the callback gets the tribe id, type and flag.
		SocketChannel.getInstance().configTribeMsgReceiveSettings(account.getWxAccount().getWXContext(),
				tribeId, settingType, flag, notDisturbSize,
				new TribeSettingCallback(account.getWxAccount(), tribeId,
						settingType, flag, callback));
	}
	
	/**
	 * Adds the app prefix when missing, so an id already carrying it is not prefixed twice.
	 */
	public void configP2PMsgReceiveSettings(Account account,String appKey,
			String targetId, int settingType, int flag, IWxCallback callback) {

		String appPrefix = AccountInfoTools.getPrefix(appKey);
		 // targetId must not be null. Example: with prefix p, the id "X" becomes "pX", and "pX" is
		 // left as it is.
		 if(!targetId.startsWith(appPrefix)){
			 targetId = appPrefix + targetId;
		 }
		
		// 发给服务端的是转换后的id，回调里仍使用带前缀的原id
		String channelTargetId = targetId;
		if(channelTargetId.startsWith("cnhhupan")){
			channelTargetId = AccountUtils.hupanIdToTbId(channelTargetId);
		}
		
		SocketChannel.getInstance().configPeerMsgReceiveSettings(account.getWXContext(),
				channelTargetId, settingType, flag,
				new PeerSettingCallback(account, targetId, settingType, callback));
	}

	/*
	 * 自定义设置
	 */
	public void configCustomSettings(YWAccount account,
			HashMap<String, String> settings, int flag, IWxCallback callback) {
		// The same settings map goes to the channel and to the callback, so changing it after the
		// call affects what the callback sees.
		SocketChannel.getInstance().configCustomSettings(account.getWxAccount().getWXContext(), settings,
				flag,
				new CustomSettingCallback(account.getWxAccount(), settings,
						callback));
	}

	/**
	 * Returns the live map, so changes made by a caller are seen by the get methods of this
	 * instance.
	 */
	public HashMap<String, YWCommonSettingsModel> getCommonSettingCache() {
		return commonSettingCache;
	}
	
	public HashMap<String, String> getCustomSettingCache() {
		return customSettingCache;
	}
	
	public HashMap<String, YWPeerSettingsModel> getPeerSettingCache() {
		return peerSettingCache;
	}

	public HashMap<Long, PluginSettingsModel> getPluginSettingsCache(){
		return pluginSettingsCache;
	}
	
	public HashMap<Long, YWTribeSettingsModel> getTribeSettingCache() {
		return tribeSettingCache;
	}
	
	
	/**
	 * Uses the in-memory common settings when present; otherwise rebuilds a model from
	 * preferences, defaulting to type 0 and times "0000" for any field absent or not parseable as
	 * JSON.
	 */
	private YWCommonSettingsModel getCacheCommonSettings(YWAccount account) {
		YWCommonSettingsModel commonSettingsModel = null;
		if (getCommonSettingCache() != null
				&& getCommonSettingCache().containsKey(account.getLongLoginUserId())) {
			// A key mapped to null returns null here instead of reading the preferences.
			commonSettingsModel = getCommonSettingCache().get(account.getLongLoginUserId());
		} else {
			commonSettingsModel = new YWCommonSettingsModel();
			List<String> keys = new ArrayList<String>();
			keys.add("pushWwPcOL");
			keys.add("msgRemindNoDisturb");
			
			// Stored under the login user id plus the setting key, matching the key name sent in
			// configReceivePushWhenPcOnLine.
			int pushWwPcOL = IMPrefsTools.getIntPrefs(IMChannel.getApplication(), account.getLongLoginUserId() + "pushWwPcOL");
			// Holds a JSON object with optional "type", "start" and "end" fields.
			String msgRemindNoDisturb = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), account.getLongLoginUserId() + "msgRemindNoDisturb");
			
			int msgRemindNoDisturbType = 0;
			String msgRemindNoDisturbTimeStart = "0000";
			String msgRemindNoDisturbTimeEnd = "0000";
			try {
				// Example: {"type":1,"start":"2200"} gives type 1, start "2200" and end "0000". If
				// the text is not valid JSON, or a field has the wrong type, the JSONException is
				// caught, and the fields already read keep their values while the rest stay at
				// their defaults.
				JSONObject msgRemindNoDisturbJsonObject = new JSONObject(msgRemindNoDisturb);
				if (msgRemindNoDisturbJsonObject.has("type")) {
					msgRemindNoDisturbType = msgRemindNoDisturbJsonObject.getInt("type");
				}
				if (msgRemindNoDisturbJsonObject.has("start")) {
					msgRemindNoDisturbTimeStart = msgRemindNoDisturbJsonObject.getString("start");
				}
				if (msgRemindNoDisturbJsonObject.has("end")) {
					msgRemindNoDisturbTimeEnd = msgRemindNoDisturbJsonObject.getString("end");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This model is not put into the cache, so every miss reads the preferences again.
			commonSettingsModel.setPushWwPcOL(pushWwPcOL);
			commonSettingsModel.setMsgRemindNoDisturbType(msgRemindNoDisturbType);
			commonSettingsModel
					.setMsgRemindNoDisturbTimeEnd(msgRemindNoDisturbTimeEnd);
			commonSettingsModel
					.setMsgRemindNoDisturbTimeStart(msgRemindNoDisturbTimeStart);
		}
		return commonSettingsModel;
	}

	/*
	 * 获取插件设置
	 */
	public void getPluginSettings(Account account, List<Long> pluginIdList,
									int customFlag, IWxCallback callback) {
		List<Object> pluginIdListNoLongType = null;
		if(pluginIdList != null){
			pluginIdListNoLongType = new ArrayList<Object>(pluginIdList);
		}
		// The plugin query callback gets no id list; the ids go only to the channel.
		getSettings(account,"plugin",pluginIdListNoLongType,customFlag,callback);
	}

	/*
	 * 配置插件消息推送设置
	 */
	public void configPluginPushSettings(Account account, Long pluginId,
										boolean enable, int customFlag, IWxCallback callback) {
		// The boolean becomes 1 or 0, and the same number goes to both the channel and the
		// callback.
		if (enable) {
			PluginSettingCallback pluginSettingCallback = new PluginSettingCallback(account,pluginId,1,callback);
			SocketChannel.getInstance().configPluginPushSettings(account.getWXContext(), pluginId, 1, customFlag, pluginSettingCallback);
		} else {
			PluginSettingCallback pluginSettingCallback = new PluginSettingCallback(account,pluginId,0,callback);
			SocketChannel.getInstance().configPluginPushSettings(account.getWXContext(), pluginId, 0, customFlag, pluginSettingCallback);
		}
	}

}
