/*
 * Serves as the single entry point that moves log records from callers into the sending pipeline,
 * and it also consumes one online configuration. transferLog lazily initializes the subsystem,
 * then hands each record to a UTMCSendLogDelegate, which calls back onLogArrived. That callback
 * routes the record to plugins and to UTMCLogTransfer, handling aggregated logs apart from plain
 * ones. The same singleton is registered with the online configuration manager, so
 * onConfigurationArrive replaces the event whitelist strategy when the B01N19 configuration
 * arrives.
 */
package com.ut.mini.core;

import com.ut.mini.base.UTLogFieldsScheme;
import com.ut.mini.base.UTMCLogFields;
import com.ut.mini.base.UTMCStatConfig;
import com.ut.mini.core.esg.UTMCEventStreamGroupBiz;
import com.ut.mini.core.esg.strategy.UTMCSimpleEventIDStrategier;
import com.ut.mini.core.loghelper.UTMCLogAssemble;
import com.ut.mini.core.onlineconf.UTConfCenterBiz;
import com.ut.mini.core.onlineconf.UTMCRealTimeDebuggingBiz;
import com.ut.mini.core.onlineconf.UTMCTPKBiz;
import com.ut.mini.core.onlineconf.core.UTMCOnlineConfBiz;
import com.ut.mini.core.onlineconf.core.UTMCOnlineConfMgr;
import com.ut.mini.log.UTMCLogger;
import com.ut.mini.module.UTNetWorkStatusChecker;
import com.ut.mini.plugin.UTPlugin;
import com.ut.mini.plugin.UTPluginMgr;
import com.ut.mini.plugin.UTPluginMsgDispatchDelegate;
import com.ut.mini.plugin.imps.UTAggregatedLogPlugin;
import com.ut.mini.utils.UTMCStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UTMCLogTransferMain extends UTMCOnlineConfBiz
	implements UTMCSendLogDelegate.ISendLogListener{

	private static UTMCLogTransferMain s_instance = new UTMCLogTransferMain();

	private static final String ONLINE_CONF_B01N19 = "B01N19";

	private boolean mIsDirectReturnWhenB01n19Match = false;

	private UTMCSimpleEventIDStrategier mWhiteListStrategier = null;

	private Object mAccessWhiteListStrategierLockObj = new Object();

	/**
	 * Volatile so the unlocked fast-path checks in transferLog and _initialize see the write made
	 * inside the lock.
	 */
	private volatile boolean mIsInitialized = false;

	private UTMCSendLogDelegate mSendLogDelegate = null;

	private Object mInitializeLockObj = new Object();

	private UTMCLogTransferMain(){

	}

	public static UTMCLogTransferMain getInstance(){
		return s_instance;
	}

	/**
	 * Double-checked initialization that only proceeds once the shared context is set; with no
	 * context it returns without effect and is retried on the next transferLog call.
	 */
	private void _initialize(){
		if(!mIsInitialized){
			synchronized(mInitializeLockObj){
				if(!mIsInitialized && UTMCStatConfig.getInstance().getContext() != null){
					UTMCLogTransfer.getInstance().initialize();
					UTPluginMgr.getInstance().registerPlugin(new UTAggregatedLogPlugin(), false);
					UTPluginMgr.getInstance().runPartnerPlugin();

					//对UT的在线参数初始化
					UTMCOnlineConfMgr lOnlineConfMgr = UTMCOnlineConfMgr.getInstance();
					// Every configuration handler, this object included, is registered before
					// syncOnlineConfs, so all of them are known when synchronization starts.
					lOnlineConfMgr.addConfBiz(UTMCEventStreamGroupBiz.getInstance());
					lOnlineConfMgr.addConfBiz(UTMCRealTimeDebuggingBiz.getInstance());
					lOnlineConfMgr.addConfBiz(new UTConfCenterBiz());
					lOnlineConfMgr.addConfBiz(UTMCTPKBiz.getInstance());
					lOnlineConfMgr.addConfBiz(this);
					lOnlineConfMgr.syncOnlineConfs();

					mSendLogDelegate = new UTMCSendLogDelegate();
					// The listener is attached before start so the delegate has onLogArrived as
					// its target from the beginning.
					mSendLogDelegate.setSendLogListener(this);
					mSendLogDelegate.start();
					UTNetWorkStatusChecker.getInstance().enable(UTMCStatConfig.getInstance().getContext());
					// Set last, so another thread passing the unlocked check cannot see true
					// before mSendLogDelegate exists.
					mIsInitialized = true;
				}
			}
		}
	}

	public void transferLog(Map<String, String> args){
		if(!mIsInitialized){
			_initialize();
		}
		// A null map is a flush request: it skips the appkey check and is forwarded only if
		// initialization has already created the delegate.
		if(args == null){
			if(mSendLogDelegate != null){
				mSendLogDelegate.send(null);
			}
		}
		else{
			if((UTMCStatConfig.getInstance().getContext() == null) || (UTMCStringUtils.isEmpty(UTMCStatConfig.getInstance().getAppkey()))){
				UTMCLogger.e(1, "setRequestAuthentication", new Object[]{"Fatal Error,no appkey was setted in RequestAuthentication"});
				return;
			}

			if(mSendLogDelegate != null){
				mSendLogDelegate.send(args);
			}
		}
	}

	private void _transferLog(Map<String, String> args){
		if(args == null){
			return;
		}
		// Plugins receive a copy taken before the aggregation marker is removed from args below,
		// so they still see that marker.
		Map<String, String> lDispatchLogMap = new HashMap<String, String>();
		lDispatchLogMap.putAll(args);

		//分发原始日志至插件
		UTPluginMgr.getInstance().dispatchPluginMsg(3, new UTPluginMsgDispatchDelegate(lDispatchLogMap){

			@Override
			public Object getDispatchObject(UTPlugin lPlugin){
				@SuppressWarnings("unchecked")
				Map<String, String> lLogMap = (Map<String, String>)getMsgObj();
				// Each plugin gets its own fresh copy, so changes one plugin makes do not reach
				// the others.
				Map<String, String> lNewLogMap = new HashMap<String, String>();
				lNewLogMap.putAll(lLogMap);

				return lNewLogMap;
			}
		});

		boolean lIsAggregationLog = false;
		if(args.containsKey(UTMCLogFields.AGGREGATION_LOG.toString())){
			lIsAggregationLog = true;
			args.remove(UTMCLogFields.AGGREGATION_LOG.toString());
		}

		String lEventID = args.get(UTLogFieldsScheme.EVENTID.toString());

		if(lIsAggregationLog){
			try{
				// lNewLogMap keeps the original fields. Fields recovered from the assembled text
				// then overwrite matching keys, and ARGS is removed before dispatch as message
				// type 5.
				Map<String, String> lNewLogMap = new HashMap<String, String>();
				lNewLogMap.putAll(args);

				Map<String, String> lNewLogMap2 = new HashMap<String, String>();
				lNewLogMap2.putAll(args);

				//对于聚合日志，通过拼装得到JSON格式日志文本，并通过分拆得到分拆的日志map结构
				String lLogContent = UTMCLogAssemble.assemble(lNewLogMap2);

				Map<String, String> lNewLogMap3 = UTMCLogAssemble.disassemble(lLogContent);

				lNewLogMap.putAll(lNewLogMap3);
				lNewLogMap.remove(UTLogFieldsScheme.ARGS.toString());

				//分发聚合后日志至插件
				UTPluginMgr.getInstance().dispatchPluginMsg(5, lNewLogMap);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			//对于非聚合日志，直接传入transfer
			UTMCLogTransfer.getInstance().dispatch(args);
		}

		//调试模式下，聚合日志也以6699事件传入transfer
		if(lIsAggregationLog &&
				(UTMCVariables.getInstance().isRealTimeDebug())){
			// Example: an aggregated record with event id 2101 is sent again with event id 6699,
			// and the original id is kept under _event_id; records with an empty event id are
			// skipped.
			Map<String, String> lNewLogMap = new HashMap<String, String>();
			lNewLogMap.putAll(args);

			if(!UTMCStringUtils.isEmpty(lEventID)){
				lNewLogMap.remove(UTLogFieldsScheme.EVENTID.toString());
				lNewLogMap.put(UTLogFieldsScheme.EVENTID.toString(), "6699");
				lNewLogMap.put("_event_id", lEventID);
				UTMCLogTransfer.getInstance().dispatch(lNewLogMap);
			}
		}

	}

	@Override
	public void onLogArrived(Map<String, String> arg1) {
		// A null record arrives when transferLog was asked to flush, and it is passed on as a null
		// dispatch.
		if(arg1 == null){
			//表示要立即发送所有的日志
			UTMCLogTransfer.getInstance().dispatch(null);
		}
		else{
			_transferLog(arg1);
		}
	}

	@Override
	public void onConfigurationArrive(String pConfName, String pConfContent) {
		// The instanceof test only fails for null content, and the configuration name is not
		// checked.
		if(pConfContent instanceof String){
			UTMCSimpleEventIDStrategier lSimapleEventIDStrategier = 
					new UTMCSimpleEventIDStrategier();
			try{
				JSONArray lJsonArray = new JSONArray(pConfContent);
				// Example: [{"e":2001,"cp":50},{"e":1010},{"e":3,"cp":150}] yields 2001 at 50 and
				// 1010 at the default 100, while 3 is dropped for lying outside 0 to 100.
				// Non-object entries and values that cannot be read as ints are skipped.
				for(int i = 0; i < lJsonArray.length(); i++){
					JSONObject jData = null;
					try {
						jData = lJsonArray.getJSONObject(i);
					} catch (JSONException e) {

					}
					if(jData != null){
						if(jData.has("e")){
							try{
								int eventId = jData.getInt("e");
								int cp = 100;
								if(jData.has("cp")){
									cp = jData.getInt("cp");
								}
								if(cp >= 0 && cp <= 100){
									lSimapleEventIDStrategier.addEventIDStrategy(eventId, cp);
								}
							}
							catch(JSONException e){
								
							}
						}
					}
				}
				// The fully built strategy replaces the old one in a single assignment under the
				// lock, and if the content is not a JSON array the previous strategy stays.
				synchronized(mAccessWhiteListStrategierLockObj){
					mWhiteListStrategier = lSimapleEventIDStrategier;
				}
			}
			catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public List<String> returnRequiredConfigurationNameList() {
		List<String> lRConfNames = new ArrayList<String>();
		lRConfNames.add(ONLINE_CONF_B01N19);
		return lRConfNames;
	}
}
