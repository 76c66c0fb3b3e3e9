/*
 * Logging helper that prefixes every tag with "[Questionnaire]". Each message goes to Logcat and
 * to the CustomLogUtil hook from ColumbusService when one is set. logBehavor also reports a
 * behavior event to the server. It builds the request on a fresh thread from SDK constants, the
 * AppDataProvider, ConfigService and the top activity, then sends it through an RPC proxy.
 */
package com.alipay.mobile.columbus.common;

import android.app.Activity;
import android.util.Log;

import com.alipay.antuxsys.mobilerpc.QuestionnaireSdkFacade;
import com.alipay.antuxsys.mobilerpc.request.sdk.ReportSdkBehaviorRequestPB;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusConstants;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.config.ConfigService;
import com.alipay.mobile.columbus.util.CustomLogUtil;

/**
 * 日志工具类,增加日志级别
 */
public class LogUtil {

	public static final String TAG = "[Questionnaire]";

	public static void info(String tag, String msg) {
		// A call such as info("Foo", "x") logs under the tag "[Questionnaire]Foo".
		Log.i(TAG + tag, msg);
		// Every log call goes through ColumbusService.getInstance, so the first one may create the
		// service by reflection.
		CustomLogUtil customLogUtil = ColumbusService.getInstance().getCustomLogUtil();
		if(customLogUtil != null) {
			customLogUtil.info(TAG + tag, msg);
		}
	}
	
	public static void warn(String tag,Throwable tr) {
		Log.w(TAG + tag, tr);
		CustomLogUtil customLogUtil = ColumbusService.getInstance().getCustomLogUtil();
		if(customLogUtil != null) {
			customLogUtil.warn(TAG + tag, tr);
		}
	}
	
	public static void warn(String tag,String msg) {
		Log.w(TAG + tag, msg);
		CustomLogUtil customLogUtil = ColumbusService.getInstance().getCustomLogUtil();
		if(customLogUtil != null) {
			customLogUtil.warn(TAG + tag, msg);
		}
	}
	
	public static void warn(String tag,String msg,Throwable tr) {
		Log.w(TAG + tag, msg,tr);
		CustomLogUtil customLogUtil = ColumbusService.getInstance().getCustomLogUtil();
		if(customLogUtil != null) {
			customLogUtil.warn(TAG + tag, msg,tr);
		}
	}

	public static void logBehavor(String behavor,String bizCode,String uuid) {
		// The report runs on another thread, while the hook below is called at once on the
		// caller's thread, so it may see the event before the server does.
		logBehavor(behavor, bizCode, uuid, null,null);
		CustomLogUtil customLogUtil = ColumbusService.getInstance().getCustomLogUtil();
		if(customLogUtil != null) {
			customLogUtil.logBehavor(behavor, bizCode, uuid);
		}
	}
	
	public static void logBehavor(final String behavor, final String bizCode, final String uuid,
			final String fromBizCode, final String fromUuid) {

		// Each report starts a new thread through ConcurrentResolver, so reports are not ordered
		// against each other.
		ConcurrentResolver.execute(0, new Runnable() {
			
			@Override
			public void run() {
				try {
					AppDataProvider appDataProvider = ColumbusService.getInstance().getAppDataProvider();

					ReportSdkBehaviorRequestPB reportSdkBehaviorRequestPB = new ReportSdkBehaviorRequestPB();
					reportSdkBehaviorRequestPB.sdkVersion = ColumbusConstants.SDK_VERSION;
					// Without a provider, appVersion, deviceId and userId are sent as "" rather
					// than null.
					reportSdkBehaviorRequestPB.appVersion = appDataProvider == null ? "" : appDataProvider.getProductVersion();
					reportSdkBehaviorRequestPB.deviceId = appDataProvider == null ? "" : appDataProvider.getUtdid();
					reportSdkBehaviorRequestPB.platform = ColumbusConstants.SDK_PLATFORM;
					reportSdkBehaviorRequestPB.userId = appDataProvider == null ? "" : appDataProvider.getCurrentUserId();
					reportSdkBehaviorRequestPB.uuid = uuid;
					// The collection id is looked up from ConfigService by the survey uuid at send
					// time.
					reportSdkBehaviorRequestPB.collectionUuid = ConfigService.getInstance().getCollectionUuid(uuid);
					Activity topActivity = CommonResolver.getTopActivity();
					// pageId is the fully qualified class name of the top activity, or "" when
					// CommonResolver has none.
					reportSdkBehaviorRequestPB.pageId = topActivity != null? topActivity.getClass().getName() : "";
					reportSdkBehaviorRequestPB.behavior = behavor;

					QuestionnaireSdkFacade questionnaireSdkFacade = RpcResolver.getRpcProxy(QuestionnaireSdkFacade.class);
					// Any failure here is caught below, including a null proxy from RpcResolver.
					questionnaireSdkFacade.reportSdkBehavior(reportSdkBehaviorRequestPB);

				}catch (Exception e){
					// The tag gets the prefix again, so this logs under
					// "[Questionnaire][Questionnaire]".
					LogUtil.warn("[Questionnaire]",e);
				}
			}
		});
		
	}
}
