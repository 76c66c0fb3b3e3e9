/*
 * Routes app metrics to the AppMonitor SDK. registerAppMonitorConfig declares every monitor point
 * with its dimensions and measures, and each commit method submits one stat, alarm or counter
 * against those points. Each commit first calls checkInit, which stays inactive until registration
 * has set sNeedAppmonitor and then probes once whether the SDK class can be loaded; if it cannot,
 * commits do nothing. Submissions and their TBSLog echoes sit in catch-all blocks, except in the
 * two timeCost methods. getMonitorHandler separately hands out one lazily started background
 * Handler.
 */
package com.alibaba.wxlib.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppMonitorWrapper {
	private static final String APPMONITOR_TAG = "APPMONITOR_TAG";
	/**
	 * Set once by checkInit after the class probe, and only when sNeedAppmonitor is true, so a
	 * commit made before registration leaves the probe pending.
	 */
	private static boolean isInited = false;
	/**
	 * Result of that probe; every commit method tests it, so it must be true for anything to reach
	 * the SDK.
	 */
	private static boolean sAppMonitornable = false;
	/**
	 * Only registerAppMonitorConfig sets this, and nothing resets it.
	 */
	private static boolean sNeedAppmonitor = false; /*默认没有集成appmonitor就不统计*/
	private static HandlerThread thread;
    /**
     * volatile so that a thread reading a non-null handler outside the lock also sees it fully
     * constructed.
     */
    private static volatile Handler handler;

    static {
        ReportUtil.addClassCallTime(745838969);
    }

    /**
     * Double-checked lazy creation: the unlocked read serves the common case, and the second check
     * inside the lock stops two racing callers from each starting a thread.
     */
    public static Handler getMonitorHandler(){
        if(handler != null)
            return handler;
        if(handler == null) {
            synchronized (Handler.class){
                if(handler != null)
                    return handler;
                initTheadHandler();
            }
        }
        return handler;
    }
    private static void initTheadHandler(){
        // Called only while holding the lock in getMonitorHandler, which keeps the process to one
        // Monitor-Thread.
        thread = new HandlerThread(
            "Monitor-Thread");
        try {
        	thread.start();
        }catch (Throwable t){
        }
        // getLooper waits until the started thread has prepared its Looper, so work posted to this
        // handler runs on Monitor-Thread.
        handler = new Handler(thread.getLooper());
    }
	/**
	 * Must run before any commit takes effect, because it is what enables checkInit. Each block
	 * builds a fresh DimensionSet and MeasureSet and registers them under a module and monitor
	 * point, and later commits must use matching dimension and measure names.
	 */
	public static void registerAppMonitorConfig() {

		sNeedAppmonitor = true;

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("FromActivity");
			dimensions.addDimension("ToActivity");

			MeasureSet mMeasureSet = MeasureSet.create();
			mMeasureSet.addMeasure("TimeCost");

			AppMonitor.register(
					"Core",
					"ActivityLaunchTime",
					mMeasureSet, dimensions);
		}
		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("CodeLaunch");
			dimensions.addDimension("Type");
			dimensions.addDimension("OsVer");

			MeasureSet mMeasureSet = MeasureSet.create();
			mMeasureSet.addMeasure("SplashLaunchTime");
			mMeasureSet.addMeasure("LoginLaunchTime");
			mMeasureSet.addMeasure("GuideLaunchTime");
			mMeasureSet.addMeasure("LoginCostTime");
			mMeasureSet.addMeasure("MainTabLaunchTime");

			AppMonitor.register(
					"Core",
					"RunUpTime",
					mMeasureSet, dimensions);
		}
		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("type");
			dimensions.addDimension("state");
			dimensions.addDimension("chat");

			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("duration");

			AppMonitor.register(
					"Msg",
					"Send",
					measure, dimensions);
		}
		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("api");
			dimensions.addDimension("state");

			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("duration");

			AppMonitor.register(
					"Mtop",
					"APIRequest",
					measure, dimensions);
		}
		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("appname");

			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("send");
			measure.addMeasure("recv");
			measure.addMeasure("total");

			// The three traffic points share one measure and dimension set; TrafficStatsManager
			// commits to MobileTraffic and WlanTraffic with the appname dimension and the send,
			// recv and total measures in this order.
			AppMonitor.register(
					"Core",
					"TcpTraffic",
					measure, dimensions);
			AppMonitor.register(
					"Core",
					"MobileTraffic",
					measure, dimensions);
			AppMonitor.register(
					"Core",
					"WlanTraffic",
					measure, dimensions);
		}
		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("appname");

			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("native");
			measure.addMeasure("vm");
			measure.addMeasure("pss");
			measure.addMeasure("total");

			AppMonitor.register("Core",
					"Memory",
					measure, dimensions);
		}
		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("appname");

			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("cputime");

			AppMonitor.register("Core",
					"CpuTime",
					measure, dimensions);
		}

		{
			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("heartBeatTime");

			// Registered with no dimension set, unlike the other points.
			AppMonitor.register("Tcms",
					"TcmsHeartBeat",
					measure);
		}

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("AppKey");
			dimensions.addDimension("XPushVersion");
			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("MsgTotalCount");
			measure.addMeasure("MsgToAppCount");
			measure.addMeasure("MsgTotalCountIncPowerOnOff");
			measure.addMeasure("MsgToAppCountIncPowerOnOff");
			measure.addMeasure("MsgToNativeCountNetOff");
			measure.addMeasure("MsgToAppCountNetOff");
			measure.addMeasure("MsgInTimeCount");
			measure.addMeasure("MsgInTimeCountNetOff");
			measure.addMeasure("MsgToAppPercent");
			measure.addMeasure("MsgInTimePercent");
			measure.addMeasure("MsgInTimePercentIncPowerOnOff");

			AppMonitor.register("XPush",
					"MsgArrival",
					measure, dimensions);
		}

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("XPushVersion");
			dimensions.addDimension("NetOnOff");
			dimensions.addDimension("PowerOnOff");
			dimensions.addDimension("TcmsProcessAlive");
			dimensions.addDimension("TcmsConStatus");

			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("MsgInTimeCount");
			measure.addMeasure("MsgToAppCount");
			measure.addMeasure("MsgToNativeCount");

			AppMonitor.register("XPush",
					"ArrivalRate",
					measure, dimensions);
		}

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("MaxMemoryPage");

			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("MaxMemorySize");
			measure.addMeasure("MaxMemoryTime");

			AppMonitor.register("Core",
					"MaxMemory",
					measure, dimensions);
		}

		{
			// Registered with an empty dimension set, so commits to this point carry only the
			// DBCopyTime measure.
			DimensionSet mDimensionSet = DimensionSet.create();

			MeasureSet mMeasureSet = MeasureSet.create();
			mMeasureSet.addMeasure("DBCopyTime");

			AppMonitor.register("Core",
					"PluginUpdateDBCopy",
					mMeasureSet, mDimensionSet);
		}

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("return");

			MeasureSet measure = MeasureSet.create();

			// Registered with an empty measure set, so only the return dimension is defined for
			// this point.
			AppMonitor.register("Exception",
					"SecurityGuard",
					measure, dimensions);
		}
		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("userid");
			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("conversationCount");
			AppMonitor.register("IMKit",
					"Conversation",
					measure, dimensions);
		}

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("Upload");
			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("uploadCostTime");
			measure.addMeasure("segmentSize");
			measure.addMeasure("isLast");
			measure.addMeasure("fileId");
			AppMonitor.register("FileUpload",
					"uploadCostTime",
					measure, dimensions);
		}

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("UploadFail");
			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("ENOSPC");
			measure.addMeasure("DNS");
			measure.addMeasure("token");
			measure.addMeasure("devNull");
			measure.addMeasure("ENOTDIR");
			measure.addMeasure("handshake");
			AppMonitor.register("FileUpload",
					"uploadFailReason",
					measure, dimensions);
		}

		{
			DimensionSet dimensions = DimensionSet.create();
			dimensions.addDimension("UploadTotal");
			MeasureSet measure = MeasureSet.create();
			measure.addMeasure("fileSize");
			measure.addMeasure("totalTime");
			AppMonitor.register("FileUpload",
					"uploadTotalTime",
					measure, dimensions);
		}
	}
	
	/**
	 * synchronized so that concurrent first commits run the class probe only once.
	 */
	private static synchronized void checkInit() {
		// Before registerAppMonitorConfig, it returns without setting isInited, leaving
		// sAppMonitornable false so commits do nothing until registration.
		if(!sNeedAppmonitor) {
			return;
		}
		
		if(!isInited) {
			try {
				// Probes for the SDK by class name; any Throwable, such as a missing class, marks
				// the SDK unavailable for the rest of the process.
				Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
				sAppMonitornable = true;
			}catch(Throwable e) {
				
				sAppMonitornable = false;
			}
			
			// Set after either outcome, so a failed probe is never retried.
			isInited = true;
		}
	}

    /**
     * 提交统计性数据信息
	 * monitor 针对 api , 异常捕获(针对业务需求)
     * @param module       模块名称
     * @param monitorPoint 统计点
     * @param dimensions   数据维度信息
     * @param measures     度量值信息
     */
    public static void statCommit(String module, String monitorPoint,
    		DimensionValueSet dimensions, MeasureValueSet measures) {
		checkInit();

		if(sAppMonitornable) {
	    	try{
				com.alibaba.mtl.appmonitor.AppMonitor.Stat.commit(module, monitorPoint, dimensions, measures);
				// The log echo is built after the commit inside the same catch-all, so any
				// exception while building it, including a null value set, is swallowed and never
				// reaches the caller.
				TBSLog.i(APPMONITOR_TAG,
					"stat " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint +
					"\ndimension:" + dimensions.getMap().toString() +
					"\nmeasure:" + measures.getMap().toString());
	    	}catch(Throwable e) {
	    		
	    	}
		}
	}
    
    /**
     * 提交统计性数据信息
     * @param module 模块名称
     * @param monitorPoint 统计点
     * @param dimensionName 数据维度信息
     * @param dimensionValues 数据维度信息
     * @param measureName 度量值信息
     * @param measureValues 度量值信息
     */
    public static void statCommit(String module, String monitorPoint,
    		String[] dimensionName, String[] dimensionValues,
    		String[] measureName, String[] measureValues) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				// The four arrays go to the SDK unchanged; formatKV only shapes the log text.
				com.alibaba.mtl.appmonitor.AppMonitor.Stat.commit(module, monitorPoint, dimensionName, dimensionValues, measureName, measureValues);
				TBSLog.i(APPMONITOR_TAG,
					"stat " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint +
					"\ndimension:" + formatKV(dimensionName, dimensionValues) +
					"\nmeasure:" + formatKV(measureName, measureValues));
    		}catch(Throwable e) {
    		}
		}
    }

    private static String formatKV(String[] keys, String[] values) {
        StringBuffer sb = new StringBuffer();

        // Pairs entries only up to the shorter array, e.g. keys {send, recv, total} with values
        // {10, 20} give send:10,recv:20, with a trailing comma; a null array throws, which the
        // caller's catch block absorbs.
        int length = keys.length > values.length ? values.length : keys.length;
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            String value = values[i];

            sb.append(key);
            sb.append(":");
            sb.append(value);
            sb.append(",");
        }

        return sb.toString();
    }

    /**
	 * monitor 针对 api
     * 提交成功告警数据
     * @param module 模块名称
     * @param monitorPoint 统计点
     */
    public static void alarmCommitSuccess(String module, String monitorPoint) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				AppMonitor.Alarm.commitSuccess(module, monitorPoint);
				TBSLog.i(APPMONITOR_TAG, "alarm success " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint);
    		}catch(Throwable e) {
    			
    		}
		}
    }

    public static void alarmCommitSuccess(String module, String monitorPoint, String arg) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
				TBSLog.i(APPMONITOR_TAG, "alarm success " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint +
					"\narg:" + arg);
    		}catch(Throwable e) {
    			
    		}
		}
    }

    public static void alarmCommitSuccessWithNetStatus(String module, String monitorPoint) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				// The network-state label is sent as the alarm's arg, but the log line below
				// leaves it out.
				AppMonitor.Alarm.commitSuccess(module, monitorPoint,
						(SysUtil.isNetworkAvailable() ? "有网络" : "无网络"));
				TBSLog.i(APPMONITOR_TAG, "alarm success " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint);
    		}catch(Throwable e) {
    			
    		}
		}
    }
    
    /**
	 * monitor 针对 api
     * 提交失败告警信息
     * @param module 模块名称
     * @param monitorPoint 统计点
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public static void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
				TBSLog.i(APPMONITOR_TAG, "alarm fail " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint +
					"\nerrorCode:" + errorCode +
					"\nerrorString:" + errorMsg);
    		}catch(Throwable e) {
    			
    		}
		}
    }

    public static void alarmCommitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
				TBSLog.i(APPMONITOR_TAG, "alarm fail " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint +
					"\nerrorCode:" + errorCode +
					"\nerrorString:" + errorMsg +
					"\narg:" + arg);
    		}catch(Throwable e) {
    			
    		}
		}
    }
    
    public static void alarmCommitFailWithNetStatus(String module, String monitorPoint, String errorCode, String errorMsg) {
        // Passes the network-state label as arg to the five-argument alarmCommitFail, so this
        // method inherits that method's init check and catch-all.
        alarmCommitFail(module, monitorPoint,
                (SysUtil.isNetworkAvailable() ? "有网络" : "无网络"),
                errorCode, errorMsg);
    }

	public static void counterCommit(
			String module, String monitorPoint,
			double value) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				com.alibaba.mtl.appmonitor.AppMonitor.Counter.commit(module, monitorPoint, value);
				TBSLog.i(APPMONITOR_TAG, "counter " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint +
					"\nvalue:" + value);
    		}catch(Throwable e) {
    			
    		}
		}
    }

	public static void counterCommit(
			String module, String monitorPoint, String arg,
			double value) {
		checkInit();
		
		if(sAppMonitornable){
    		try{
				com.alibaba.mtl.appmonitor.AppMonitor.Counter.commit(module, monitorPoint, arg, value);
				TBSLog.i(APPMONITOR_TAG, "counter " +
					"\nmodule:" + module +
					"\nmonitorPoint:" + monitorPoint +
					"\nvalue:" + value +
					"\narg:" + arg);
    		}catch(Throwable e) {
    			
    		}
		}
    }

    /**
     * 统计一个操作开始
     * @param module 模块名称
     * @param monitorPoint 统计点
     */
    public static void timeCostBeginCommit(String module, String monitorPoint, String arg) {
		// Unlike the commit methods, begin and end have no try block, so an exception from the SDK
		// here propagates to the caller.
		checkInit();

		if(sAppMonitornable){
            com.alibaba.mtl.appmonitor.AppMonitor.Stat.begin(module, monitorPoint, arg);
		}
    }

    /**
     * 统计一个操作结束
     * @param module 模块名称
     * @param monitorPoint 统计点
     */
    public static void timeCostEndCommit(String module, String monitorPoint, String arg) {
		checkInit();

		if(sAppMonitornable){
            com.alibaba.mtl.appmonitor.AppMonitor.Stat.end(module, monitorPoint, arg);
		}
    }

    /**
	 * monitor 针对 业务需求
     * @param value 统计值
     */
    public static void counterCommitWithNetStatus(String module,
            String monitorPoint, double value) {
        // The network-state label is passed as the counter's arg, so values are committed
        // separately for each connectivity state.
        counterCommit(module, monitorPoint,
                (SysUtil.isNetworkAvailable() ? "有网络" : "无网络"),
                value);
    }

    public static void counterCommitWithNetStatus(String module,
            String monitorPoint, String arg, double value) {
        // Appends the network-state label to the caller's arg rather than replacing it, e.g. arg
        // send becomes send followed by the label.
        counterCommit(module, monitorPoint,
                (SysUtil.isNetworkAvailable() ? arg + "有网络" : arg + "无网络"),
                value);
    }

    /**
     * value,只有第一次才提交
     * @param module
     * @param monitorPoint
     * @param value
     */
    public static void counterCommitOnlyOnce(String module,
                                   String monitorPoint, double value) {
		// Flags live in a per-process preferences file: a process named pkg:push uses
		// push_AppMonitor, and the main process, which has no colon in its name, uses _AppMonitor.
		String curProcessName = SysUtil.getCurProcessName(SysUtil.sApp);
		String processSuffix = "";
		if(curProcessName.contains(":")) {
			processSuffix = curProcessName.substring(curProcessName.lastIndexOf(":") + 1);
		}
		SharedPreferences prefs = IMPrefsTools.getPreferences(SysUtil.sApp, processSuffix+ "_AppMonitor");
		// The key is module and monitorPoint joined with a _counter suffix, so each pair is
		// committed at most once per preferences file, and this still holds across restarts
		// because the flag is persisted.
		if(!prefs.getBoolean(module+monitorPoint+"_counter", false)){
			counterCommit(module, monitorPoint, value);
		}
		// Written on every call, whether or not counterCommit reached the SDK; apply updates the
		// in-memory preferences at once and writes to disk later, so an immediate second call
		// already sees the flag.
		prefs.edit().putBoolean(module+monitorPoint+"_counter", true).apply();
    }

}
