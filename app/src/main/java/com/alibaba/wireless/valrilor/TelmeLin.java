/*
 * Times the stages of an app launch and deep-link flow and reports them, and also sends custom
 * tracking events that describe the launch. One shared instance holds wall-clock stamps in epoch
 * milliseconds, set by callers as each stage begins or ends. onPageRenderEnd turns the stamps into
 * durations and commits them to AppMonitor, registering the measures on the first commit. Every
 * track method starts from generateUtArgs, so the cold-boot, first-install, awake and flow ids set
 * earlier go out with each event. Because commit clears coldBoot, events sent after the first
 * commit report a warm launch.
 */
package com.alibaba.wireless.valrilor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.watcher.landing.LandingTracker;

import java.util.HashMap;

public class TelmeLin {
	private final static String MONITOR_MODULE = "ValriLor";
	private final static String MONITOR_POINT = "flowTime";

	private final static String FLOW_TOTAL_TIME = "total_time";
	private final static String APP_PARSE_TIME = "appParseTime";
	private final static String APP_TASK_TIME_NAV = "appTaskTimeNav";
	private final static String APP_TASK_TIME_UT = "appTaskTimeUT";
	private final static String APP_TASK_TIME_WEEX = "appTaskTimeWeex";
	private final static String APP_TASK_TIME_WIND = "appTaskTimeWind";
	private final static String APP_TASK_TIME_HUDong = "appTaskTimeHUdong";
	private final static String APP_LAUNCH_TIME = "appLaunchTime";
	private final static String APP_NAV_TIME = "appNavTime";
	private final static String PAGE_RENDER_TIME = "page_render_finish_time";
	private final static String PAGE_HUDONG_TIME = "hudong_time";

	private final static String AMUG_APP_LAUNCH = "amug_app_launch";
	private final static String AMUG_APP_LAUNCH_INTERACTIVE = "amug_app_launch_interactive";
	private final static String AMUG_APP_LAUNCH_URL = "amug_app_launch_url";
	private final static String AMUG_APP_LOCAL_NAVIGATE = "amug_app_local_navigate";
	private final static String AMUG_APP_REQUEST_START = "amug_app_request_start";
	private final static String AMUG_APP_REQUEST_END = "amug_app_request_end";
	private final static String AMUG_APP_CLIPBOARD_START = "amug_app_clipboard_start";
	private final static String AMUG_APP_CLIPBOARD_END = "amug_app_clipboard_end";
	private final static String AMUG_APP_LAUNCH_LOGIN = "amug_app_launch_login";
	private final static String AMUG_APP_LAUNCH_LOGIN_RESULT = "amug_app_launch_login_result";
	private final static String AMUG_APP_LAUNCH_NAVIGATE = "amug_app_launch_navigate";
	private final static String AMUG_APP_CLIPBOARD_PlAN_NUM = "amug_app_clipboard_plan_num";
	private final static String AMUG_APP_SHARE_REQUEST_START = "amug_app_share_request_start";
	private final static String AMUG_APP_SHARE_NAVIGATE = "amug_app_share_navigate";
	private final static String AMUG_APP_SHARE_REQUEST_END = "amug_app_share_request_end";
	private final static String AMUG_APP_SHARE_POP = "amug_app_share_pop";


	/**
	 * Declared volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile TelmeLin mInstance = null;

	/**
	 * Reused across commits; only its coldBoot value is rewritten on each commit.
	 */
	private DimensionValueSet dimensionValueSet = DimensionValueSet.create();

	/**
	 * Stays null until init runs on the first commit.
	 */
	private MeasureSet mMeasureSet;
	private DimensionSet mDimenSet;

	/**
	 * Each stamp stays 0 until its setter runs, so a difference taken before that gives the other
	 * stamp's raw epoch value.
	 */
	private long appLaunchStartTime;
	private long appLaunchEndTime;
	private long navigateToTime;

	private long appParseStartTime;
	private long appParseEndTime;

	/**
	 * Each task's end stamp is written by the next task's start method, so the chain nav, UT,
	 * Weex, Wind must be called in that order.
	 */
	private long taskNavStartTime;
	private long taskNavEndTime;

	private long taskUTStartTime;
	private long taskUTEndTime;

	private long taskWeexStartTime;
	private long taskWeexEndTime;

	private long huDongStartTime;
	private long huDongEndTime;

	private long taskZenlarexStartTime;
	private long taskZenlarexEndTime;

	private long appNavStartTime;
	private long appNavEndTime;

	private long pageRenderStartTime;
	private long pageRenderEndTime;

	private boolean deepLink;
	/**
	 * Starts true and is cleared by the first commit, so only the first flow counts as cold unless
	 * setColdBoot sets it again.
	 */
	private boolean coldBoot = true;

	private String url;

	private boolean needShowPrivacy = false;

	private boolean isInit = false;

	private String awakeId;


	/**
	 * Kept as a string because generateUtArgs puts it straight into the event arguments.
	 */
	private String isFirstInstall = "false";

	private TelmeLin() {
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static TelmeLin getInstance() {
		if (mInstance == null) {
			synchronized (TelmeLin.class) {
				if (mInstance == null) {
					mInstance = new TelmeLin();
				}
			}
		}
		return mInstance;
	}

	public void setDeepLink(boolean deepLink) {
		this.deepLink = deepLink;
	}

	public boolean isDeepLink() {
		return deepLink;
	}

	public String isFirstInstall() {
		return isFirstInstall;
	}

	public void setIsFirstInstall(boolean isFirstInstall) {
		// Stored as "true" or "false".
		this.isFirstInstall = String.valueOf(isFirstInstall);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isColdBoot() {
		return coldBoot;
	}

	public void setColdBoot(boolean coldBoot) {
		this.coldBoot = coldBoot;
	}

	public void setAwakeId(String awakeId) {
		this.awakeId = awakeId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public boolean isNeedShowPrivacy() {
		return needShowPrivacy;
	}

	public void setNeedShowPrivacy(boolean needShowPrivacy) {
		this.needShowPrivacy = needShowPrivacy;
	}

	public void onAppLaunch() {
		this.appLaunchStartTime = System.currentTimeMillis();
	}

	public long getAppLaunchStartTime() {
		return appLaunchStartTime;
	}

	/**
	 * Returns the stamp it stores, so the caller gets the same value the interval getter will
	 * later use.
	 */
	public long onWebViewCreate() {
		return this.navigateToTime = System.currentTimeMillis();
	}

	/**
	 * With launch at 1000 and navigation at 1800, this returns 800.
	 */
	public long getLaunchToNavInterval() {
		return navigateToTime - appLaunchStartTime;
	}

	/**
	 * Measured against the current time, so it grows until the caller reads it.
	 */
	public long getLaunchToTerminateInterval() {
		return System.currentTimeMillis() - appLaunchStartTime;
	}

	public void onAppLaunchEnd() {
		this.appLaunchEndTime = System.currentTimeMillis();
	}

	public void onAppParseStart() {
		this.appParseStartTime = System.currentTimeMillis();
	}

	public void onAppParseEnd() {
		this.appParseEndTime = System.currentTimeMillis();
	}


	public void onTaskNavStart() {
		this.taskNavStartTime = System.currentTimeMillis();
	}

	public void onTaskUTStart() {
		// Starting UT also closes the nav window; the two clock reads may differ by a millisecond.
		this.taskNavEndTime = System.currentTimeMillis();
		this.taskUTStartTime = System.currentTimeMillis();
	}


	public void onTaskHudongStart() {
		// Both stamps get the same moment here, and onTaskEnd later moves the end stamp forward.
		this.huDongStartTime = System.currentTimeMillis();
		this.huDongEndTime = System.currentTimeMillis();
	}

	public void onTaskWeexStart() {
		// Starting Weex closes the UT window.
		this.taskUTEndTime = System.currentTimeMillis();
		this.taskWeexStartTime = System.currentTimeMillis();
	}


	public void onTaskWindStart() {
		// Starting Wind closes the Weex window.
		this.taskWeexEndTime = System.currentTimeMillis();
		this.taskZenlarexStartTime = System.currentTimeMillis();
	}

	public void onTaskEnd() {
		// Closes the window opened by onTaskHudongStart.
		this.huDongEndTime = System.currentTimeMillis();
	}


	public void onAppNavStart() {
		this.appNavStartTime = System.currentTimeMillis();
		//埋点开始
		if (!TextUtils.isEmpty(awakeId)) {
			LandingTracker.instance().addProperty("awake_id", awakeId);
		}
		// Reads coldBoot before commit clears it, so the first flow is tagged cold here.
		LandingTracker.instance().addProperty("is_cold", isColdBoot());
		LandingTracker.instance().onNavStart();
	}

	public void onAppNavEnd() {
		this.appNavEndTime = System.currentTimeMillis();
		//埋点结束
		LandingTracker.instance().onNavEnd();
	}

	public void onPageRenderStart() {
		this.pageRenderStartTime = System.currentTimeMillis();
	}

	/**
	 * 页面渲染完成后提交各阶段耗时统计
	 */
	public void onPageRenderEnd() {
		this.pageRenderEndTime = System.currentTimeMillis();
		// commit reads pageRenderEndTime, so the stamp must be taken first.
		this.commit();
	}

	private void commit() {
		// Registration runs once, before the first stat commit, because AppMonitor needs the
		// measure and dimension sets for this module and point.
		if (!isInit) {
			init();
			isInit = true;
		}
		dimensionValueSet.setValue("coldBoot", String.valueOf(coldBoot));
		MeasureValueSet measureValueSet = MeasureValueSet.create();
		// A flow that is not a deep link submits nothing, but it still falls through and clears
		// coldBoot below.
		if (deepLink) {
			if (coldBoot) {
				// On a cold start the total runs from process launch: launch at 1000 and render
				// end at 4000 give 3000.
				measureValueSet.setValue(FLOW_TOTAL_TIME, pageRenderEndTime - appLaunchStartTime);
				log(FLOW_TOTAL_TIME, pageRenderEndTime - appLaunchStartTime);

				measureValueSet.setValue(APP_LAUNCH_TIME, appLaunchEndTime - appLaunchStartTime);
				log(APP_LAUNCH_TIME, appLaunchEndTime - appLaunchStartTime);
			} else {
				// On a warm start the total runs from the end of launch, and the launch time is
				// reported as 0.
				measureValueSet.setValue(FLOW_TOTAL_TIME, pageRenderEndTime - appLaunchEndTime);
				log(FLOW_TOTAL_TIME, pageRenderEndTime - appLaunchEndTime);

				measureValueSet.setValue(APP_LAUNCH_TIME, 0);
				log(APP_LAUNCH_TIME, 0);
			}

			// Each stage below is its own end minus its start; a stage whose methods were not
			// called this flow still carries the stamps from an earlier flow.
			measureValueSet.setValue(APP_PARSE_TIME, appParseEndTime - appParseStartTime);
			log(APP_PARSE_TIME, appParseEndTime - appParseStartTime);

			measureValueSet.setValue(APP_TASK_TIME_NAV, taskNavEndTime - taskNavStartTime);
			log(APP_TASK_TIME_NAV, taskNavEndTime - taskNavStartTime);

			measureValueSet.setValue(APP_TASK_TIME_UT, taskUTEndTime - taskUTStartTime);
			log(APP_TASK_TIME_UT, taskUTEndTime - taskUTStartTime);

			measureValueSet.setValue(APP_TASK_TIME_WEEX, taskWeexEndTime - taskWeexStartTime);
			log(APP_TASK_TIME_WEEX, taskWeexEndTime - taskWeexStartTime);

			measureValueSet.setValue(APP_TASK_TIME_HUDong, huDongEndTime - huDongStartTime);
			log(APP_TASK_TIME_HUDong, huDongEndTime - huDongStartTime);

			measureValueSet.setValue(APP_NAV_TIME, appNavEndTime - appNavStartTime);
			log(APP_NAV_TIME, appNavEndTime - appNavStartTime);

			measureValueSet.setValue(PAGE_RENDER_TIME, pageRenderEndTime - pageRenderStartTime);
			log(PAGE_RENDER_TIME, pageRenderEndTime - pageRenderStartTime);

			measureValueSet.setValue(PAGE_RENDER_TIME, pageRenderEndTime - pageRenderStartTime);
			log(PAGE_RENDER_TIME, pageRenderEndTime - pageRenderStartTime);

			AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, dimensionValueSet, measureValueSet);
		}
		// Runs after every commit, deep link or not, so later flows count as warm.
		coldBoot = false;
	}


	/**
	 * The measure names here must match the keys set in commit, and the only dimension is the
	 * coldBoot key written there.
	 */
	private void init() {
		mDimenSet = DimensionSet.create();
		mMeasureSet = MeasureSet.create();
		mDimenSet.addDimension("coldBoot");
		mMeasureSet.addMeasure(FLOW_TOTAL_TIME);
		mMeasureSet.addMeasure(APP_LAUNCH_TIME);
		mMeasureSet.addMeasure(APP_PARSE_TIME);
		mMeasureSet.addMeasure(APP_TASK_TIME_NAV);
		mMeasureSet.addMeasure(APP_TASK_TIME_UT);
		mMeasureSet.addMeasure(APP_TASK_TIME_WEEX);
		mMeasureSet.addMeasure(APP_TASK_TIME_WIND);
		mMeasureSet.addMeasure(APP_TASK_TIME_HUDong);
		mMeasureSet.addMeasure(APP_NAV_TIME);
		mMeasureSet.addMeasure(PAGE_RENDER_TIME);
		AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, mMeasureSet, mDimenSet);
	}

	/**
	 * The long durations from commit widen to double when passed in.
	 */
	private void log(String type, double ms) {
		Log.d("TelmeLin", type + " : " + ms);
	}

	/**
	 * UT相关埋点 start
	 */

	private HashMap<String, String> generateUtArgs() {
		// Base arguments shared by every tracking event; callers add their own keys on top.
		HashMap<String, String> utArgs = new HashMap<>();
		utArgs.put("isAppFirstLaunch", isFirstInstall);
		utArgs.put("isClod", String.valueOf(coldBoot));
		// Holds the moment the arguments were built; trackAppLaunch replaces it with the launch
		// start on a cold boot.
		utArgs.put("currentTime", String.valueOf(System.currentTimeMillis()));
		String preloadId = AppUtil.getPreloadId(AppUtil.getApplication());
		utArgs.put("preChannelId", preloadId);
		if (!TextUtils.isEmpty(awakeId)) {
			utArgs.put("awakeId", awakeId);
		}
		// flowId is only added when set; trackAppRequestStart fills it in later itself.
		if (!TextUtils.isEmpty(flowId)) {
			utArgs.put("flowId", flowId);
		}
		return utArgs;
	}

	/**
	 * Time of the last launch event sent, used to throttle trackAppLaunch; it starts at 0, so the
	 * first call always passes.
	 */
	private long reportAppLaunchStartTime;

	public void trackAppLaunch() {
		// Calls within 2000 ms of the last one sent are dropped: after a send at t, a call at
		// t+1500 is ignored and one at t+2500 goes out.
		if (System.currentTimeMillis() - reportAppLaunchStartTime > 2000) {
			HashMap<String, String> utArgs = generateUtArgs();
			if (isColdBoot()) {
				// On a cold boot the event is dated to the launch start instead of the moment it
				// is built.
				utArgs.put("currentTime", String.valueOf(appLaunchStartTime));
				// A listener is added on every unthrottled cold-boot call, and each one sends its
				// own interactive event when the launch becomes interactive.
				LaunchInteractiveManager.getInstance().addListenerWhenInteractive(new InteractiveCallback() {
					@Override
					public void onLaunchCompleted() {

					}

					@Override
					public void onLaunchSKIInteractive() {

					}

					@Override
					public void onLaunchInteractive() {
						TelmeLin.this.trackAppLaunchInteractive();
					}

				});
			}
			DataTrack.getInstance().customEvent(null, AMUG_APP_LAUNCH, utArgs);
			// Stamped after sending, so the 2000 ms window counts from this send.
			reportAppLaunchStartTime = System.currentTimeMillis();
		}
	}


	public void trackAppLaunchInteractive() {
		HashMap<String, String> utArgs = generateUtArgs();
		DataTrack.getInstance().customEvent(null, AMUG_APP_LAUNCH_INTERACTIVE, utArgs);
	}

	public void trackAppLaunchUrl(String linkUrl) {
		HashMap<String, String> utArgs = generateUtArgs();
		if (!TextUtils.isEmpty(linkUrl)) {
			utArgs.put("linkUrl", linkUrl);
		}
		DataTrack.getInstance().customEvent(null, AMUG_APP_LAUNCH_URL, utArgs);
	}


	public void trackAppLocalNavigate() {
		HashMap<String, String> utArgs = generateUtArgs();
		DataTrack.getInstance().customEvent(null, AMUG_APP_LOCAL_NAVIGATE, utArgs);
	}

	private String flowId;

	public void trackAppRequestStart(final String type, final String linkUrl) {
		// Declared final so the delayed runnable can capture it; currentTime keeps the call time,
		// not the send time.
		final HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("type", type);
		utArgs.put("linkUrl", linkUrl);
		// The event is held for 2000 ms so that a flowId set during that delay is still sent with
		// it.
		Handler_.getInstance(false).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reads the field when the runnable runs, not when the request started, and puts
				// the key even when flowId is null.
				utArgs.put("flowId", flowId);
				DataTrack.getInstance().customEvent(null, AMUG_APP_REQUEST_START, utArgs);
			}
		}, 2000);
		//参数注入
		if ("navigate".equals(type)) {
			LandingTracker.instance().onRequestStart();
			// Asks the member service for the login state at the moment the request starts.
			LandingTracker.instance().addProperty("is_login_gateway", ((AliMemberService)ServiceManager.get(AliMemberService.class)).isLogin());
		}
	}

	public void trackAppRequestEnd(String type, String linkUrl, boolean success) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("type", type);
		utArgs.put("linkUrl", linkUrl);
		utArgs.put("success", String.valueOf(success));
		DataTrack.getInstance().customEvent(null, AMUG_APP_REQUEST_END, utArgs);
		//参数注入
		if ("navigate".equals(type)) {
			LandingTracker.instance().onRequestEnd();
			if (!success) {
				LandingTracker.instance().finish(2);
			}
		}
	}

	public void trackAppClioBoardStart() {
		HashMap<String, String> utArgs = generateUtArgs();
		DataTrack.getInstance().customEvent(null, AMUG_APP_CLIPBOARD_START, utArgs);
	}

	/**
	 * isReappear is sent as "true" or "false" alongside the base arguments.
	 */
	public void trackAppClioBoardEnd(boolean isReappear) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("isReappear", String.valueOf(isReappear));
		DataTrack.getInstance().customEvent(null, AMUG_APP_CLIPBOARD_END, utArgs);
	}

	/**
	 * The boolean flags are sent as strings, and linkUrl, flowUrl and type are put as given, even
	 * when null.
	 */
	public void trackAppLaunchLogin(String linkUrl, String flowUrl, boolean isNeedForceLogin, boolean isNeedLogin, boolean isLogin, String type) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("linkUrl", linkUrl);
		utArgs.put("flowUrl", flowUrl);
		utArgs.put("isNeedForceLogin", String.valueOf(isNeedForceLogin));
		utArgs.put("isNeedLogin", String.valueOf(isNeedLogin));
		utArgs.put("isLogin", String.valueOf(isLogin));
		utArgs.put("type", type);
		DataTrack.getInstance().customEvent(null, AMUG_APP_LAUNCH_LOGIN, utArgs);
	}

	public void trackAppLaunchLoginResult(String linkUrl, boolean isNeedForceLogin, boolean loginResult, String type) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("linkUrl", linkUrl);
		utArgs.put("isNeedForceLogin", String.valueOf(isNeedForceLogin));
		utArgs.put("loginResult", String.valueOf(loginResult));
		utArgs.put("type", type);
		DataTrack.getInstance().customEvent(null, AMUG_APP_LAUNCH_LOGIN_RESULT, utArgs);
	}

	/**
	 * isNewTraffic is sent as "true" or "false" with the link.
	 */
	public void trackAppLaunchNavigate(String linkUrl, boolean isNewTraffic) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("linkUrl", linkUrl);
		utArgs.put("isNewTraffic", String.valueOf(isNewTraffic));
		DataTrack.getInstance().customEvent(null, AMUG_APP_LAUNCH_NAVIGATE, utArgs);
	}

	/**
	 * The clipboard text is sent as given in the clipContext argument.
	 */
	public void trackAppClipboardPlanNum(String clipContext) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("clipContext", clipContext);
		DataTrack.getInstance().customEvent(null, AMUG_APP_CLIPBOARD_PlAN_NUM, utArgs);
	}


	/**
	 * The token and its type are put as given, even when null.
	 */
	public void trackAppShareRequestStart(String tokenType, String token) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("tokenType", tokenType);
		utArgs.put("token", token);
		DataTrack.getInstance().customEvent(null, AMUG_APP_SHARE_REQUEST_START, utArgs);
	}

	public void trackAppShareRequestEnd(boolean success) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("success", String.valueOf(success));
		DataTrack.getInstance().customEvent(null, AMUG_APP_SHARE_REQUEST_END, utArgs);
	}

	public void trackAppShareNavigate(String navigateUrl) {
		HashMap<String, String> utArgs = generateUtArgs();
		utArgs.put("navigateUrl", navigateUrl);
		DataTrack.getInstance().customEvent(null, AMUG_APP_SHARE_NAVIGATE, utArgs);
	}

	public void trackAppSharePop() {
		HashMap<String, String> utArgs = generateUtArgs();
		DataTrack.getInstance().customEvent(null, AMUG_APP_SHARE_POP, utArgs);
	}
}
