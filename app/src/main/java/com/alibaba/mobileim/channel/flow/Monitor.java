/*
 * Collects diagnostics for one account into a folder named after the current time. check returns
 * at once, because the work runs on the TaskFlow's own thread. The output goes under external
 * storage when it is mounted, and otherwise under the app's files directory. The zip path is built
 * from the same base directory, the folder name and the account id. The six processors are queued
 * without callbacks, so no progress or task-description messages are posted.
 */
package com.alibaba.mobileim.channel.flow;

import android.content.Context;
import android.os.Environment;

import com.alibaba.mobileim.channel.flow.processor.BaiduProcessor;
import com.alibaba.mobileim.channel.flow.processor.LogProcessor;
import com.alibaba.mobileim.channel.flow.processor.NetworkInfoProcessor;
import com.alibaba.mobileim.channel.flow.processor.PhoneInfoFetchProcessor;
import com.alibaba.mobileim.channel.flow.processor.ServersInfoFetchProcessor;
import com.alibaba.mobileim.channel.flow.processor.UploadProcessor;
import com.alibaba.mobileim.channel.util.WxLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 监控体系<br>
 * 通过check方法，传入accountId，手机信息，服务端版本等信息，查询监控体系用于定位问题<br>
 * 流程分为6个步骤，分别是设备信息fetch，百度测速，服务端信息fetch，本地日志fetch，网络连接状态fetch，上传服务端。<br>
 * 流程可灵活控制，当前的流程为：1、设备信息获取，2、百度测速，3、服务端版本获取，4、获取日志，5、获取当前网络连接信息，6、上传日志zip文件到服务端<br>
 * 启动监控体系要注意：当遇到TCP/IP连接方面的问题时，遇到程序卡住的问题时，遇到MQTT连接失败的问题时均可通过执行此函数，上传结果给服务端分析异常情况。
 *
 */
public class Monitor {
	private static Monitor instance = new Monitor();
	private static final String TAG = Monitor.class.getSimpleName();
	/**
	 * Computed once when the class loads, so a later change in the external storage path is not
	 * picked up.
	 */
	private static final String WANGXIN_MONITOR_DIR=Environment.getExternalStorageDirectory().getAbsolutePath()+"/wangxin/monitor/";
	private Monitor(){}
	public static Monitor getInstance(){
		return instance;
	}
	/**执行监控
	 * @param context Android 的Context
	 * @param accountId 视图登录的账号
	 * @param appVerison 服务端APP的版本信息
	 */
	public void check(Context context,String accountId,String appVerison){
		// A null context or account logs and returns; a null appVerison is passed through
		// unchanged.
		if(context==null||accountId==null){
			WxLog.e(TAG, "executeMonitor method context:"+context+" accountId:"+accountId);
			return;
		}
		// The folder name is year, month and day, an underscore, then hour, minute and second,
		// formatted in the default locale.
		String folder=new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
			.format(new Date());
		String baseDir=WANGXIN_MONITOR_DIR;
		String dir=baseDir+folder;
		String storageState=Environment.getExternalStorageState();
		if(storageState==null||!storageState.equals(Environment.MEDIA_MOUNTED)){
			// Without mounted external storage, output goes to internal storage, in a folder
			// inside the files path.
			baseDir=context.getFilesDir().getAbsolutePath()+"/";
			dir=baseDir+folder;
		}
		// The zip path uses the same storage as the collected files.
		StringBuilder zipFileBuilder=new StringBuilder(baseDir);
		// For account "abc" the zip path is baseDir + folder + "_abc_wx_monitor.zip", which places
		// the zip beside the collected folder and not inside it.
		zipFileBuilder.append(folder).append("_").append(accountId).append("_wx_monitor").append(".zip");
		WXInfoStatus phoneStatus=new WXInfoStatus(context);
		TaskFlow taskFlow=TaskFlow.createInstance();
		TaskProcessor deviceProcessor=new PhoneInfoFetchProcessor(context, dir, accountId);
		TaskProcessor netProcessor=new NetworkInfoProcessor(phoneStatus, dir);
		final BaiduProcessor baiduProcessor=new BaiduProcessor(phoneStatus, dir);
		TaskProcessor serverInfoProcessor=new ServersInfoFetchProcessor(phoneStatus,accountId,appVerison,dir);
		TaskProcessor logProcessor=new LogProcessor(dir);
		TaskProcessor uploadProcessor=new UploadProcessor(zipFileBuilder.toString(),dir);
		// With every callback null, countTaskwithCallback returns 0, but the progress division is
		// never reached because it runs only for tasks that have a callback.
		taskFlow.addTask(deviceProcessor, null);
		taskFlow.addTask(baiduProcessor, null);
		taskFlow.addTask(serverInfoProcessor, null);
		taskFlow.addTask(logProcessor, null);
		taskFlow.addTask(netProcessor, null);
		taskFlow.addTask(uploadProcessor, null);
		taskFlow.execute();
	}
}
