/*
 * Keeps the in-memory store of configuration groups for one app key: it loads stored groups from
 * local storage, asks the network layer to sync groups that are absent or out of date, and
 * broadcasts intents when groups load or change. Callers start with initialize or init, which read
 * the app key and environment from the mtop SDK config, validate the arguments, register an xcmd
 * listener and submit a background task. That task reads stored items by key prefix into
 * mConfigMap, then calls sendConfigSyncRequest, which works out the missing groups and either
 * requests a token or schedules a delayed sync. getNeedUpdateConfigs, saveConfigs2disk and
 * updateRuntimeConfigs take a map of fetched configs, filter it against memory, persist it and
 * publish it. mLoadedConfigMap serves as a concurrent set of keys already handled, shared by the
 * loader, the sync scheduler and the getters.
 */
package com.taobao.wswitch.business;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.util.StringUtils;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigToken;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.net.request.ConfigDetaiInitRequest;
import com.taobao.wswitch.net.request.ConfigTokenManager;
import com.taobao.wswitch.net.request.ConfigTokenRequest;
import com.taobao.wswitch.util.CCFileUtil;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.util.UserTrackUtil;
import com.taobao.wswitch.util.VersionUtil;
import com.taobao.wswitch.xcmd.listener.WswitchXcmdExListener;
import com.taobao.wswitch.xcmd.listener.XcmdUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.xcommand.XcmdEventMgr;

public class ConfigContainer extends Observable{
	private static final String TAG = "wswitch.ConfigContainer";

	/**
	 * Volatile so that the double-checked locking in getInstance never hands out a reference to a
	 * half-built instance.
	 */
	private static volatile ConfigContainer mIntance = null;
	//in 所有配置的期望值   groupName   CopyOnWriteArrayList保证显式同步的修改不影响读取的情况
	private final CopyOnWriteArrayList<String> mAllBizGroupNames = new CopyOnWriteArrayList<String>();
	//in 加载了的配置项map <groupNameKey, groupNameKey>
	private final ConcurrentMap<String, Object> mLoadedConfigMap = new ConcurrentHashMap<String, Object>();
	//in 缓存未过期的配置<groupNameKey,config>
	private final Map<String, ValidConfig> mConfigMap = new ConcurrentHashMap<String, ValidConfig>();
	//groupNameKey对应的广播actionName <groupNameKey, actionName>
	private final Map<String,String> mIntentNameMap = new ConcurrentHashMap<String,String>();
	//in 关联配置app的版本号
	public String mAppVersion = null;
	//in appKey对应获取环境    true：PRD 线上环境 false：线下环境
	public boolean mIsPrd = true;
	//in 全局的应用上下文
	public Context mGlobalContext = null;
	//in 当前运行环境配置
	public EnvModeEnum envMode = EnvModeEnum.ONLINE;
	//in mtop SDK原始的签名appkey
	private String mAppKey = null;
	//in 缺省发送广播action
	private String defaultIActionName = null;
	//in x-cmd-version 报文头  mtop中的MtopSetting.setXcmdVersion接口，需次接口使用
	private String xcmdVersion = null;

	/**
	 * Guards against adding the xcmd listener twice; volatile so a reset by uninit on one thread
	 * is seen by init on another.
	 */
	private volatile boolean isInitXcmdListener = false;

	/**
	 * Built lazily in sendBroadcastMsg as the package name plus ".type"; it is the extra key that
	 * carries "load" or "update" in each broadcast.
	 */
	private String broadcastType;

	private ConfigContainer() {

	}

	/**
	 * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
	 * check inside the lock stops two racing first callers from each creating an instance.
	 */
	public static ConfigContainer getInstance() {
		if (mIntance == null) {
			synchronized (ConfigContainer.class) {
				if (mIntance == null) {
					mIntance = new ConfigContainer();
				}
			}
		}
		return mIntance;
	}

	/**
	 * 校验ConfigManager的init接口参数
	 * @param appKey
	 * @param context
	 * @param groupNames
	 * @return
	 */
	private boolean isParamLegal(String appKey, Context context, String[] groupNames)  {
		// Checks run in order and the first failure logs and returns false; a null or zero-length
		// groupNames array is rejected.
		if (StringUtils.isEmpty(appKey)) {
			TBSdkLog.w(TAG,"[isParamLegal]init param appKey is null!");
			return false;
		}
		if (context == null) {
			TBSdkLog.w(TAG,"[isParamLegal]init param context is null!");
			return false;
		}

		if (groupNames == null || groupNames.length < 1) {
			TBSdkLog.w(TAG,"[isParamLegal]init param groupNames is null!");
			return false;
		}
		return true;
	}

	/**
	 * 全量参数的初始化，不建议使用
	 * @param appKey not use
	 * @param deviceId not use
	 * @param appVersion not use
	 * @param context
	 * @param isPrd not use
	 * @param groupNames
	 */
	@Deprecated
	public void init(String appKey, String deviceId, String appVersion, Context context, boolean isPrd, String[] groupNames) {
		// Only context and groupNames are used: the private init reads the app key and environment
		// from SDKConfig, so appKey, deviceId, appVersion and isPrd have no effect here. Any
		// Throwable is logged rather than thrown, and the names this call added are taken back
		// out.
		try {
			if(TBSdkLog.isLogEnable(LogEnable.DebugEnable)){
				TBSdkLog.d(TAG,"[init]ConfigContainer init invoke start");
			}

			// addAllAbsent keeps the list free of duplicates. The names are registered before
			// validation, so if the private init returns early on bad arguments the names stay
			// registered and a later sync will still include them.
			mAllBizGroupNames.addAllAbsent(Arrays.asList(groupNames));

			init(context,groupNames);

			if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
				StringBuilder buffer = new StringBuilder("[init]init appKey with:");
				buffer.append(mAppKey).append(",groupNames:").append(Arrays.toString(groupNames));
				buffer.append(", ThreadName:").append(Thread.currentThread().getName());
				TBSdkLog.i(TAG,buffer.toString());
			}
		} catch (Throwable e) {
			mAllBizGroupNames.removeAll(Arrays.asList(groupNames));
			if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
				StringBuilder buffer = new StringBuilder("[init]init fail!,appKey:");
				buffer.append(mAppKey).append(",groupNames:").append(Arrays.toString(groupNames));
				buffer.append(", ThreadName:").append(Thread.currentThread().getName());
				TBSdkLog.w(TAG,buffer.toString(), e);
			}
		}
	}

	/**
	 * 全局初始化
	 */
	public void initialize(Context context , String[] groupNames){
		// Passes the stored fields only because the deprecated signature needs them; the private
		// init ignores them. If mGlobalContext is still null, validation fails but the group names
		// are still recorded.
		init(mAppKey,null,mAppVersion,context,mIsPrd,groupNames);
	}

	/**
	 * ConfigContainer对象的初始化
	 *
	 * @param context
	 * @param groupNames
	 */
	private void init(Context context, String[] groupNames) {
		// Must run before isParamLegal, because mAppKey is what gets validated. Every init call
		// refreshes the key, environment and mIsPrd from SDKConfig.
		initAppKeyAndIsPrd();

		if (!isParamLegal(mAppKey, context, groupNames)) {
			TBSdkLog.w(TAG,"[init]init params is illegal,pls check!");
			return;
		}

		// The context is stored before broadcasting can happen, because sendBroadcastMsg sends
		// nothing while mGlobalContext is null.
		mGlobalContext = context;

		//加载用户缓存对象
		ReceiptUtil.init(context, mAppKey);
		//initiate app version with context
		initAppVersion(mGlobalContext);
		// add xcmd listener
		addXcmdListener();
		// Only this call's names are passed in, but the sync it triggers works from every
		// registered name in mAllBizGroupNames.
		loadLocalAndRequestConfig(mGlobalContext, Arrays.asList(groupNames));
	}

	/**
	 * 配置同步功能
	 * @param defaultUpdateFlag   特殊处理ConfigGroupNames
	 */
	public void sendConfigSyncRequest(final String defaultUpdateFlag){
		// Runs on the shared scheduled executor. If no group is missing it stops. If the local
		// token is missing, it requests one at once, passing the missing names, 0 and the app
		// version. Otherwise it defers to sendDelayConfigSyncRequest, which checks again after 10
		// s.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					//获取期望内的有差异的ConfigGroupName
					Set<String> missedGroupNameSets = getMissedConfigGroupNames();
					// An empty set means every registered group is cached, current or already
					// queued, so no request is sent.
					if(missedGroupNameSets == null || missedGroupNameSets.isEmpty()){
						if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
							TBSdkLog.d(TAG,"[sendConfigSyncRequest]there is no ConfigGroup missed!groupNames:"
									+ JSON.toJSONString(mAllBizGroupNames));
						}
						return;
					}
					//不为空，则请求token，同步配置
					String[] missedConfigGroupNames = missedGroupNameSets
							.toArray(new String[missedGroupNameSets.size()]);
					//获取本地的token
					ConfigToken configToken = ConfigTokenManager.getInstance().getConfigToken();
					//判断token是否缺失
					boolean isCfgTokenMiss = ConfigTokenManager.getInstance().isLocalConfigTokenMiss(configToken);
					if(isCfgTokenMiss){
						ConfigTokenRequest.synConfigTokenRequest(missedConfigGroupNames, 0, mAppVersion);
					}else{
						//延迟同步配置
						sendDelayConfigSyncRequest();
					}
				} catch (Throwable e) {
					TBSdkLog.w(TAG, "[sendConfigSyncRequest]RequestConfig error", e);
				}finally {
					// Runs even after the early return or an exception. With a non-blank flag that
					// is not yet marked, the flag is marked 60 s later. Until then,
					// loadLocalAndRequestConfig treats a repeated init for the same prefix as a
					// no-op.
					if(!StringUtils.isBlank(defaultUpdateFlag) && !isLoaded(defaultUpdateFlag)){
						Runnable r = new Runnable() {

							@Override
							public void run() {
								if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
									TBSdkLog.d(TAG, "[sendConfigSyncRequest] set allow update flag runnable called. defaultUpdateFlag=" + defaultUpdateFlag);
								}
								markAsLoaded(defaultUpdateFlag);
							}
						};
						// 60 * 1000 = 60000 ms, so the flag becomes loaded one minute after the
						// first sync attempt.
						ConfigCenterExecutorFactory.getDefaultScheduledExecutorService()
								.schedule(r, 60 * 1000, TimeUnit.MILLISECONDS);
					}
				}
			}

		};
		ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(r);
	}

	/**
	 * 延迟配置同步接口
	 */
	private void sendDelayConfigSyncRequest() {
		// Recomputes the missing set when it fires, because groups may have arrived during the 10
		// s wait. If a token exists by then, it syncs straight through configSyncByInit with that
		// token; otherwise it falls back to a token request.
		Runnable r = new Runnable() {

			@Override
			public void run() {
			try {
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					TBSdkLog.d(TAG, "[sendDelayConfigSyncRequest] delayConfigSyncTask called");
				}

				Set<String> missedGroupNameSets = getMissedConfigGroupNames();
				if(missedGroupNameSets == null || missedGroupNameSets.isEmpty()){
					if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
						TBSdkLog.d(TAG,"[sendConfigDelayRequest]there is no ConfigGroup missed!groupNames:"
								+ JSON.toJSONString(mAllBizGroupNames));
					}
					return;
				}

				//不为空，则请求token，同步配置
				String[] configGroupNames = missedGroupNameSets
						.toArray(new String[missedGroupNameSets.size()]);
				//获取本地的token
				ConfigToken configToken = ConfigTokenManager.getInstance().getConfigToken();
				//判断token是否缺失
				boolean isCfgTokenMiss = ConfigTokenManager.getInstance().isLocalConfigTokenMiss(configToken);
				if(isCfgTokenMiss){
					ConfigTokenRequest.synConfigTokenRequest(configGroupNames, 0, mAppVersion);
				}else{
					ConfigDetaiInitRequest.configSyncByInit(configGroupNames, configToken.token);
				}
			} catch (Throwable e) {
				TBSdkLog.w(TAG, "[sendDelayConfigSyncRequest]RequestConfig error", e);
			}
		}

	};
	// 10000 ms = 10 s after scheduling.
	ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().schedule(r, 10000L, TimeUnit.MILLISECONDS);
	}

	/**
	 * Blank keys never count as loaded.
	 */
	private boolean isLoaded(String configNameKey) {
		if (StringUtils.isBlank(configNameKey)) {
			return false;
		}
		return mLoadedConfigMap.containsKey(configNameKey);
	}

	private boolean markAsLoaded(String configNameKey) {
		if (StringUtils.isBlank(configNameKey)) {
			return false;
		}
		// Each key maps to itself, so the map acts as a set. putIfAbsent makes only the first
		// caller for a key get true, even when threads race.
		return mLoadedConfigMap.putIfAbsent(configNameKey, configNameKey) == null;
	}
	/**
	 * 添加额外的配置组
	 * @param appKey
	 * @param groupName
	 * @param isAllowedDelay
	 */
	@Deprecated
	public void addExtraGroup(String appKey, String groupName, boolean isAllowedDelay) {

		// An empty group name is ignored.
		if(StringUtils.isEmpty(groupName)){
			return;
		}
		/**
		 * 当尚未初始化时，只存储配置名
		 */
		if(mGlobalContext != null){
			// Once a context exists, the group goes through the full initialize path. Before that,
			// it is only recorded, so the first init's sync picks it up.
			initialize(mGlobalContext,new String[]{groupName});
			return;
		}
		mAllBizGroupNames.add(groupName);
	}

	/**
	 * 加载本地及网络下载的配置到内存
	 * @param context
	 * @param groupNameList
	 */
	private void loadLocalAndRequestConfig(final Context context, List<String> groupNameList) {
		//参数有效性
		if(context == null || groupNameList == null){
			TBSdkLog.w(TAG, "[loadLocalAndRequestConfig]params error:context|gNames is null!");
			return;
		}

		// The key is captured once so the background task uses the value that was current at
		// submission.
		final String appKey = mAppKey;
		final String prefix = EntityHelper.getConfigNameKeyPrefix(appKey);
		// Without a prefix no stored item can be matched, so nothing is loaded or synced.
		if (StringUtils.isBlank(prefix)) {
			return;
		}

		final String defaultAllowUpdateFlag = EntityHelper.getConfigNameKey(appKey, "DEFAULT_ALLOW_UPDATE_FLAG");
		// Prefix loaded but flag not yet loaded means the first load for this key ran less than
		// about 60 s ago, so the call returns. Once the flag is marked, later calls skip the local
		// load and only trigger a sync with a null flag.
		if (isLoaded(prefix) && !isLoaded(defaultAllowUpdateFlag)) {
			//前置判断已加载配置和延迟请求特殊处理情况
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				//load all configs from disk.
				if (!isLoaded(prefix)) {
					//加载本地配置
					loadLocalConfig(context,prefix);

					// Restores the stored x-cmd version only when none is set yet, and also pushes
					// it into MtopSetting so outgoing requests carry it.
					if(StringUtils.isBlank(getXcmdVersion())){
						String lastVersion = XcmdUtils.queryXcmdVersion();
						if(!StringUtils.isBlank(lastVersion)){
							setXcmdVersion(lastVersion);
							MtopSetting.setXcmdVersion(lastVersion);
						}
						TBSdkLog.i(TAG, "[loadLocalAndRequestConfig]load x-cmd-version="+lastVersion);
					}
					//configSync
					sendConfigSyncRequest(defaultAllowUpdateFlag);
				}

				// On the first run the flag is not marked yet, so only the flagged sync above is
				// sent. On later runs past the 60 s mark, this is the only sync sent.
				if(isLoaded(defaultAllowUpdateFlag)){
					sendConfigSyncRequest(null);
				}

			}
		};

		ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(r);

	}

	/**
	 * 加载本地配置
	 * @param configNameKeyPrefix prefix of configNameKey.
	 */
	private void loadLocalConfig(Context context, String configNameKeyPrefix) {
		//load all configs from file
		try {
			// Reads every item in the "ConfigCenterStore" store whose key starts with the app's
			// key prefix; the keys are the groupNameKeys used by mConfigMap.
			Map<String, String> configAll = ConfigStoreManager.getInstance().getAllConfigItemsByPrefix(
					context, "ConfigCenterStore", configNameKeyPrefix);

			// An empty store still reaches the finally block, so the prefix is marked and the disk
			// is not read again.
			if (configAll == null || configAll.isEmpty()) {
				if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
					TBSdkLog.w(TAG, "[loadLocalConfig] local cache file is blank. prefix=" + configNameKeyPrefix);
				}
				return;
			}

			// 统一处理Intent，循环体外发送
			boolean isKeyForSend = false;

			Iterator<Map.Entry<String, String>> iterator = configAll.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> item = iterator.next();
				String groupNameKey = item.getKey();
				//key为空或已加载，跳过
				if (StringUtils.isBlank(groupNameKey) || isLoaded(groupNameKey)) {
					continue;
				}
				String content = item.getValue();
				//内容为空，不缓存
				if (StringUtils.isEmpty(content)) {
					// An empty entry is marked so it is not retried, and nothing is cached for it.
					markAsLoaded(groupNameKey);
					continue;
				}
				//ValidConfig赋值
				ValidConfig vcfg = EntityHelper.string2ValidConfig(content);
				// Content that cannot be parsed into a ValidConfig is likewise marked and skipped.
				if (vcfg == null) {
					markAsLoaded(groupNameKey);
					continue;
				}
				mConfigMap.put(groupNameKey,vcfg);
				markAsLoaded(groupNameKey);

				// A group with its own action gets its own broadcast right away. Groups without
				// one only set a flag, so any number of them lead to a single default broadcast
				// after the loop.
				String mActionName = mIntentNameMap.get(groupNameKey);
				if (StringUtils.isBlank(mActionName)) {
					isKeyForSend = true;
				} else {
					sendBroadcastMsg(mActionName,"load");
				}

				if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
					TBSdkLog.i(TAG, "[loadLocalConfig]load local config successful,groupName:" + groupNameKey);
				}
			}

			if(isKeyForSend){
				sendDefaultActionBroadcastMsg("load");
			}

		} catch (Exception e) {
			TBSdkLog.w(TAG, "[loadLocalConfig] load local config error,detail:", e);
		}finally{
			// Marks the prefix even on error or an empty store. This is what makes the local load
			// happen once per prefix and lets the early exit in loadLocalAndRequestConfig work.
			markAsLoaded(configNameKeyPrefix);
		}
	}

	/**
	 * 将最新的配置写到本地磁盘上
	 * @param cacheMap <configName, config>
	 * @return true:success      false：fail
	 */
	public synchronized boolean saveConfigs2disk(Map<String, ValidConfig> cacheMap) {

		// Synchronized, so concurrent saves write files one at a time. A null or empty map returns
		// false without writing.
		if (cacheMap == null || cacheMap.isEmpty()) {
			return false;
		}
		// Stays true only if every non-null config was written; null values are skipped without
		// affecting the result.
		boolean result = true;
		for (Map.Entry<String, ValidConfig> it : cacheMap.entrySet()) {
			ValidConfig config = it.getValue();
			if (config == null) {
				continue;
			}
			try {
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					StringBuilder buffer = new StringBuilder(
							"[saveConfigs2disk]save config content with appKey:");
					buffer.append(mAppKey).append(",configName:").append(config.getConfigName());
					buffer.append(",config:").append(config);
					TBSdkLog.d(TAG, buffer.toString());
				}
				// 写入文件
				boolean writeResult = CCFileUtil.save(mGlobalContext, mAppKey, config.getConfigName(),JSON.toJSONString(config));
				if (!writeResult) {
					result = false;
					UserTrackUtil.commitFail("SaveConfigError", config.getConfigUniqueKey(), null);
				}
			} catch (Exception e) {
				result = false;
				UserTrackUtil.commitFail("SaveConfigError", config.getConfigUniqueKey(), null);
				TBSdkLog.w(TAG,"[saveConfigs2disk]save config to disk error,groupName:" + it.getKey());

			}
		}
		return result;
	}

	/**
	 * 获取内部期望的配置ConfigGroupNames和最新配置ConfigGroupNames的差集
	 * @return
	 */
	private Set<String> getMissedConfigGroupNames(){
		// Collects names that are registered but not usable from the cache.
		Set<String> missedConfigGroupNameSet = new HashSet<String>();
		//缓存为空、返回全部期望的ConfigGroupName
		if(mConfigMap == null || mConfigMap.isEmpty()){
			// With nothing cached, every registered name is missing; for example, with three names
			// registered and an empty cache, all three are returned.
			missedConfigGroupNameSet.addAll(mAllBizGroupNames);
			return missedConfigGroupNameSet;
		}
		// Iterates over a snapshot array of the registered names.
		String[] itemConfigGroupNames = mAllBizGroupNames.toArray(new String[mAllBizGroupNames.size()]);
		for(String groupName : itemConfigGroupNames) {

			if(StringUtils.isEmpty(groupName)){
				continue;
			}
			String configGroupNameKey = EntityHelper.getConfigNameKey(mAppKey, groupName);
			//检查1、ConfigGroupName对应的ConfigGroup有待入队或未出队情况
			if(ConfigStatusUtil.isGroupNameEnqueuedAndValid(configGroupNameKey)){
				continue;
			}
			//检查2、ConfigGroupName为空，加入差异集合
			if(StringUtils.isEmpty(configGroupNameKey)){
				missedConfigGroupNameSet.add(groupName);
				continue;
			}
			//检查3、根据ConfigGroupName获取对应的ConfigGroup，ConfigGroup为空，为差异项
			ValidConfig itemConfig = mConfigMap.get(configGroupNameKey);
			if(itemConfig == null){
				missedConfigGroupNameSet.add(groupName);
				continue;
			}
			//ConfigGroup版本过期，为差异项
			boolean isVersionExpired = VersionUtil.isCurVersionMiss(itemConfig);
			if(isVersionExpired){
				missedConfigGroupNameSet.add(groupName);
				if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
					TBSdkLog.d(TAG,"[getMissedConfigGroupNames]ConfigGroupNames.version.expired,groupNameKey:"+configGroupNameKey);
				}
			}
		}

		if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
			StringBuilder buffer = new StringBuilder("[getMissedConfigGroupNames]appKey:");
			buffer.append(mAppKey).append(",missedGroupNames:").append(missedConfigGroupNameSet);
			TBSdkLog.i(TAG,buffer.toString());
		}
		return missedConfigGroupNameSet;
	}

	/**
	 * Builds each group's key and action name from mAppKey. An existing non-blank mapping is kept,
	 * so the first registration for a group wins.
	 */
	public void addIntentActionNameMapping(String[] gNames) {
		if(gNames == null || gNames.length <= 0) {
			return;
		}

		for(String gName : gNames) {

			if(StringUtils.isBlank(gName)) {
				continue;
			}

			String cgNameKey = EntityHelper.getConfigNameKey(mAppKey,gName);
			if(StringUtils.isBlank(mIntentNameMap.get(cgNameKey))) {
				String mActionName = EntityHelper.getIActionNameByGroupName(mAppKey,gName);
				mIntentNameMap.put(cgNameKey, mActionName);

				if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
					TBSdkLog.i(TAG, "[addIntentActionNameMapping]add action:groupNameKey:" + cgNameKey + ",actionName:" + mActionName);
				}
			}
		}
	}
	/**
	 * 获取AppKey下的默认通知的acion名称
	 * @param appKey
	 * @return
	 */
	private String getDefaultIActionName(String appKey) {
		// A blank app key gets a freshly computed name that is not cached. Otherwise the name is
		// computed once and reused from defaultIActionName.
		if (StringUtils.isBlank(appKey)) {
			return EntityHelper.getIActionNameByAppKey(appKey);
		}
		if (StringUtils.isBlank(defaultIActionName)) {
			defaultIActionName = EntityHelper.getIActionNameByAppKey(appKey);
		}
		return defaultIActionName;
	}

	/**
	 * groupName 是否曾被登记过
	 *
	 * @param groupName
	 * @return true:配置之前被入队过
	 */
	public boolean isGroupEverRequested(String groupName) {
		// A blank name reports true.
		if (StringUtils.isBlank(groupName)) {
			return true;
		}

		return mAllBizGroupNames.contains(groupName);
	}

	/**
	 * Reports a miss when nothing is cached, when gid is non-zero and differs from the cached id,
	 * or when the cached version is lower. For example, with cached id 5 and version 3: (gid 0,
	 * version 3) is a hit, (7, 3) is a miss and (5, 4) is a miss. An empty name returns false.
	 */
	public boolean isGroupCacheMiss(String groupName, long gid, long version) {
		boolean result = false;
		if (StringUtils.isEmpty(groupName)) {
			// 默认false，外部区分出来
			return result;
		}
		String configNameKey = EntityHelper.getConfigNameKey(mAppKey,groupName);

		//从缓存读取数据，判断是否缺失
		ValidConfig cfg = mConfigMap.get(configNameKey);
		//判断cache是否未命中
		if (cfg == null) {
			result = true;
		} else if (gid != 0 && gid != cfg.getId().longValue()) {
			result = true;
		} else if (cfg.getVersion() < version) {
			result = true;
		}
		return result;
	}

	/**
	 * 根据groupName获取缓存的配置
	 *
	 * @param groupName
	 * @return null: config is missing
	 */
	public ValidConfig getValidConfigByGroupName(String groupName) {
		// Returns whatever is cached for the group and never starts a load; null means it is not
		// cached.
		if (StringUtils.isEmpty(groupName)) {
			return null;
		}

		ValidConfig cfg = null;

		String configNameKey = EntityHelper.getConfigNameKey(mAppKey,groupName);
		if (!StringUtils.isEmpty(configNameKey)) {
			cfg = mConfigMap.get(configNameKey);
		}
		return cfg;
	}

	/**
	 * 获取指定groupName的配置项
	 * @return
	 */
	public Config getConfigByGroupName(String groupName) {
		// Delegates with mAppKey; the appKey argument of the overload is ignored anyway.
		return getConfigByGroupName(mAppKey,groupName);
	}

	/**
	 * 获取指定groupName的配置项
	 * @param appKey not use
	 * @param groupName
	 * @return config ConfigGroupName for groupName
	 */
	@Deprecated
	public Config getConfigByGroupName(String appKey, String groupName) {
		if (StringUtils.isEmpty(groupName)) {
			return null;
		}

		Config config = null;

		String configNameKey = EntityHelper.getConfigNameKey(mAppKey,groupName);
		if (!StringUtils.isEmpty(configNameKey)) {
			// Cached data is returned only for a group that is already known. An unknown group
			// triggers initialize and returns null this time; because the name is registered
			// first, the next call takes the cached path.
			if (isLoaded(configNameKey) || mAllBizGroupNames.contains(groupName)) {
				ValidConfig vcfg = mConfigMap.get(configNameKey);
				if (vcfg != null) {
					config = EntityHelper.vcfg2cfg(vcfg);
					if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
						StringBuilder buffer = new StringBuilder("[getConfigByGroupName] groupName:");
						buffer.append(groupName).append(",config=").append(config);
						TBSdkLog.d(TAG, buffer.toString());
					}
				}
			} else {
				initialize(mGlobalContext,new String[]{groupName});
			}
		}
		return config;
	}

	@Deprecated
	public Config getConfig(String groupName) {
		// Same as getConfigByGroupName(groupName).
		return getConfigByGroupName(groupName);
	}
	/**
	 * 数据比较，已更新的不再更新内存、本地文件、不再广播
	 * @param cacheMap ConfigDetail.call 获取的ConfigCache对象
	 * @return 需要更新的ConfigGroup集合
	 */
	public Map<String, ValidConfig> getNeedUpdateConfigs(Map<String, ValidConfig> cacheMap) {
		//ConfigDetail.call返回体为空；内部缓存集合为空，无比较必要
		if(cacheMap == null || cacheMap.isEmpty() ||
				mConfigMap == null || mConfigMap.isEmpty()){
			// With an empty memory cache the input map itself is returned, so every fetched entry
			// counts as an update.
			return cacheMap;
		}

		Map<String, ValidConfig> configsNeedUpdate = new ConcurrentHashMap<String, ValidConfig>();
		Iterator<Map.Entry<String, ValidConfig>> iterator = cacheMap.entrySet().iterator();
		//循环处理
		while (iterator.hasNext()) {

			Map.Entry<String, ValidConfig> item = iterator.next();

			ValidConfig config = item.getValue();

			if (config == null) {
				continue;
			}
			//缓存中不存在或内容不同的，需要更新
			ValidConfig cfgExist = mConfigMap.get(item.getKey());
			if (cfgExist == null) {
				configsNeedUpdate.put(item.getKey(), config);
				continue;
			}
			// Relies on ValidConfig.equals; an entry equal to the cached one is left out, so it is
			// not rewritten or broadcast again.
			if (!config.equals(cfgExist)) {
				configsNeedUpdate.put(item.getKey(), config);
			}

		}

		return configsNeedUpdate;
	}

	/**
	 * 添加XcmdListener， 给mtop注册对应的事件处理
	 */
	private void addXcmdListener(){
		try{
			// The flag is set after the attempt. If adding the listener throws, the flag stays
			// false and the next init tries again.
			if(!isInitXcmdListener)  {
				XcmdEventMgr.getInstance().addNewXcmdListener(WswitchXcmdExListener.getInstance());
				if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
					TBSdkLog.i(TAG, "[addXcmdListener] add Wswitch Xcmd Listener succeed.");
				}
			}
			isInitXcmdListener = true;
		}catch(Exception e) {
			TBSdkLog.w(TAG, "[addXcmdListener]add Wswitch XcmdListener fail！detail：", e);
		}
	}

	/**
	 * 反初始化，移除监听
	 */
	public void uninit(){
		try{
			// Clears the flag so a later init adds the listener again.
			XcmdEventMgr.getInstance().removeNewXcmdListener(WswitchXcmdExListener.getInstance());
			isInitXcmdListener = false;
			if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				TBSdkLog.i(TAG, "[uninit] remove Wswitch Xcmd Listener succeed.");
			}
		}catch(Exception e) {
			TBSdkLog.w(TAG, "[uninit]remove WswitchXcmdExListener fail！detail：", e);
		}
	}

	/**
	 * 更新内存中数据信息
	 * @param cacheMap
	 * @return ConfigGroup是否有更新结果
	 */
	public boolean updateRuntimeConfigs(final Map<String,ValidConfig> cacheMap) {
		// A null or empty map returns false and sends nothing.
		if(cacheMap == null || cacheMap.isEmpty()){
			return false;
		}
		//update memory
		mConfigMap.putAll(cacheMap);

		boolean isKeyForSend = false;
		Iterator<Map.Entry<String, ValidConfig>> iterator = cacheMap.entrySet().iterator();
		//send update broadcast
		while (iterator.hasNext()) {
			Map.Entry<String, ValidConfig> item = iterator.next();
			if(item.getValue() == null){
				continue;
			}
			ValidConfig config =  item.getValue();
			// The action is looked up by a key rebuilt from the config's own name, not by the map
			// key.
			String configGroupNameKey = EntityHelper.getConfigNameKey(mAppKey,config.getConfigName());
			String iAction = mIntentNameMap.get(configGroupNameKey);

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				TBSdkLog.i(TAG, "[updateRuntimeConfigs]send update succeed broadcast, groupNameKey :"
						+ configGroupNameKey + ", actionName:" + iAction);
			}
			if (StringUtils.isBlank(iAction)) {
				isKeyForSend = true;
				continue;
			}
			sendBroadcastMsg(iAction,"update");
		}

		//send update with default actionName
		if(isKeyForSend) {
			sendDefaultActionBroadcastMsg("update");
		}

		// Returns true whenever the map was non-empty, even if no broadcast was sent because no
		// context was set.
		return true;
	}

	private void sendBroadcastMsg(String mActionName,String type) {
		// Nothing is sent while no context has been set by init.
		if(mGlobalContext != null) {
			Intent mIntent = new Intent();
			mIntent.setAction(mActionName);
			if (StringUtils.isBlank(broadcastType)) {
				broadcastType = mGlobalContext.getPackageName() + ".type";
			}
			// The receiver reads the type from the extra named after the package; for example, a
			// package "a.b" gets the key "a.b.type" with the value "load" or "update".
			mIntent.putExtra(broadcastType, type);
			//send broadcast
			mGlobalContext.sendBroadcast(mIntent);

			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				StringBuilder mBuilder=new StringBuilder("[sendBroadcastMsg]intent actionName:");
				mBuilder.append(mIntent.getAction()).append(",")
						.append(broadcastType).append(":").append(type);
				TBSdkLog.i(TAG, mBuilder.toString());
			}
		}
	}

	private void sendDefaultActionBroadcastMsg(String type) {
		String iAction = getDefaultIActionName(this.mAppKey);
		sendBroadcastMsg(iAction,type);
		if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
			TBSdkLog.i(TAG, "[sendDefaultActionBroadcastMsg]send DefaultAction BroadcastMsg " +
					" for all groupNameKeys, actionName:" + iAction + ",type="+type);
		}
		// Besides the app's default action, the same type is also sent to the fixed notify action,
		// unless the two are equal, so that action is never sent twice.
		if(!"com.taobao.taobao.config.update.notify".equals(iAction)){
			sendBroadcastMsg("com.taobao.taobao.config.update.notify",type);
			if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
				TBSdkLog.i(TAG, "[sendDefaultActionBroadcastMsg]send DefaultAction BroadcastMsg" +
						" for all groupNameKeys, actionName:com.taobao.taobao.config.update.notify,type="+type);
			}
		}
	}

	@Deprecated
	public <T> T getConfig(String appKey, String groupName, String key, T defaultVal) {
		// Returns defaultVal for empty arguments, an empty cache, a group without a key, an
		// unknown group (which also triggers initialize), a missing config or key, or an
		// exception.
		if (StringUtils.isEmpty(groupName) || StringUtils.isEmpty(key)) {
			return defaultVal;
		}

		//缓存为空
		if(mConfigMap == null || mConfigMap.isEmpty()){
			return defaultVal;
		}

		String configNameKey = EntityHelper.getConfigNameKey(mAppKey,groupName);
		if (StringUtils.isEmpty(configNameKey)) {
			return defaultVal;
		}
		if (!isLoaded(configNameKey) && !mAllBizGroupNames.contains(groupName)) {
			initialize(mGlobalContext,new String[]{groupName});
			return defaultVal;
		}

		String value = null;
		Config config = null;

		try {
			ValidConfig vcfg = mConfigMap.get(configNameKey);
			config = EntityHelper.vcfg2cfg(vcfg);
			if (config == null) {
				return defaultVal;
			} else if (config.getVal(key) == null) {
				return defaultVal;
			} else {
				value = config.getVal(key);
			}
		} catch (Exception e) {
			if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
				StringBuilder buffer = new StringBuilder("[getConfig] getConfig error,groupName:");
				buffer.append(groupName).append(",key:").append(key).append(",defaultValue:").append(defaultVal);
				TBSdkLog.w(TAG,buffer.toString(), e);
			}
			return defaultVal;
		} finally {
			if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
				StringBuilder buffer = new StringBuilder("[getConfig] groupName:");
				buffer.append(groupName).append(",key=").append(key);
				buffer.append(",defaultValue=").append(defaultVal).append(",value=");
				if (config == null) {
					buffer.append("null");
				} else {
					buffer.append(config.getVal(key));
				}
				TBSdkLog.d(TAG, buffer.toString());
			}
		}

		// value is the String from config.getVal, and the cast to T is unchecked.
		return (T) value;
	}
	/**
	 * 获取groupName中key指定的属性值
	 * @param <T>
	 * @param groupName
	 * @param key
	 * @param defaultVal
	 * @return 默认值或者获取的属性值
	 */
	public <T> T getConfig(String groupName, String key, T defaultVal) {
		// Delegates with mAppKey.
		return getConfig(mAppKey,groupName,key,defaultVal);
	}

	public String getmAppKey() {
		return mAppKey;
	}


	/**
	 * 获取配置groupName的相关通知
	 * @param groupName   所属配置
	 * @return
	 */
	public String getIntentActionName(String groupName){
		// A blank name returns null. A group with no mapping from addIntentActionNameMapping falls
		// back to the app's default action.
		if(StringUtils.isBlank(groupName)){
			return null;
		}
		String mActionName = null;
		String cgNameKey = EntityHelper.getConfigNameKey(mAppKey,groupName);
		//获取相应Action
		mActionName = mIntentNameMap.get(cgNameKey);
		// if actionName is blank ，使用默认配置名
		if(StringUtils.isBlank(mActionName)){
			mActionName = getDefaultIActionName(mAppKey);
		}
		return mActionName;
	}

	/**
	 *
	 * @param context  全局上下文
	 */
	private synchronized void initAppVersion(Context context){
		try{
			// The version is read from the package manager only while it is blank, so the first
			// value read is kept. On failure, the error is logged and the value stays as it was.
			if(StringUtils.isBlank(mAppVersion)){
				mAppVersion = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName;
				if (TBSdkLog.isLogEnable(LogEnable.InfoEnable)) {
					TBSdkLog.i(TAG,"[initAppVersion] mAppVersion:"+mAppVersion);
				}
			}
		} catch (Exception e) {
			TBSdkLog.e(TAG, "[initAppVersion]getVersionName error,detail:", e);
		}

	}

	private synchronized void  initAppKeyAndIsPrd(){
		try{
			SDKConfig sdkConfig = SDKConfig.getInstance();
			EnvModeEnum envModeTmp = sdkConfig.getGlobalEnvMode();
			envMode = envModeTmp;
			mAppKey = sdkConfig.getGlobalAppKey();
			// Both ONLINE and PREPARE count as production; any other mode, or an error before this
			// point, leaves or sets mIsPrd accordingly.
			mIsPrd = (envModeTmp == EnvModeEnum.ONLINE ||
					envModeTmp == EnvModeEnum.PREPARE);
			if(TBSdkLog.isLogEnable(LogEnable.InfoEnable)){
				StringBuilder buffer = new StringBuilder("[initAppKeyAndIsPrd] appkey:");
				buffer.append(mAppKey).append(",EnvModeEnum:").append(envModeTmp);
				buffer.append(",isPrd:").append(mIsPrd);
				TBSdkLog.i(TAG, buffer.toString());
			}
		} catch(Exception e) {
			TBSdkLog.w(TAG, "[initAppKeyAndIsPrd]initAppKeyAndIsPrd error,detail:", e);
		}
	}

	public String getXcmdVersion() {
		return xcmdVersion;
	}

	public void setXcmdVersion(String xcmdVersion) {
		this.xcmdVersion = xcmdVersion;
	}

	@Override
	public String toString(){
		// The returned string holds only the map size. When error-level logging is enabled, each
		// entry is also logged, converted through vcfg2cfg.
		StringBuilder stringBuilder = new StringBuilder("ConfigContainer [");
		stringBuilder.append("mConfigMapSize=").append(mConfigMap.size()).append("]");

		if(TBSdkLog.isLogEnable(LogEnable.ErrorEnable))
		{
			// for debug, parse each
			Iterator<java.util.Map.Entry<String, ValidConfig>> it = mConfigMap.entrySet().iterator();

			while (it.hasNext()) {
				java.util.Map.Entry<String, ValidConfig> entry = it.next();

				ValidConfig vc = entry.getValue();
				Config c = EntityHelper.vcfg2cfg(vc);

				StringBuilder singleBuilder = new StringBuilder(32);
				singleBuilder.append("groupNameKey=").append(entry.getKey());
				singleBuilder.append(", Config=").append(c);

				TBSdkLog.e(TAG, singleBuilder.toString());
			}
		}

		return stringBuilder.toString();

	}

}
