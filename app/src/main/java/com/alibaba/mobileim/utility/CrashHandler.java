/*
 * Installs a single process-wide crash handler that records uncaught exceptions through
 * YWSCrashManager and then hands them on to the handler that was in place before. init runs once
 * and only when TcmsOperWrapper enables the crash handler; it saves the previous default handler
 * and registers itself. On a crash, an optional WXCrashCallBack is told first, then the exception
 * is saved, with any error raised during saving swallowed, and finally the previous handler
 * receives the same thread and exception.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.utils.YWSCrashManager;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 旺信 uncaughtException 处理类 监控/处理捕获异常事件并写入到本地文件中
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/** Debug Log. */
    public static final String TAG = "CrashHandler";
    private Map<String, String> infos = new HashMap<String, String>();

	// 系统默认的UncaughtException处理
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashHandler INSTANCE;
	// Context对象
	private Context mContext;
	
	private WXCrashCallBack mCallBack;

	static {
		ReportUtil.addClassCallTime(802235694);
		ReportUtil.addClassCallTime(379224950);
		INSTANCE = new CrashHandler();
	}

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private CrashHandler() {
	}
	
	public void setCrashCallBack(WXCrashCallBack callback){
		mCallBack = callback;
	}
	
	/**
	 * 获取CrashHandler实例 ,单例模式
	 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// mContext doubles as the installed flag; when the switch is off it stays null, so later
		// calls check the switch again.
		if(mContext != null)
			return;
		if (!TcmsOperWrapper.getInstance().isTcmsCrashHandlerEnable()) {
			return;
		}

		mContext = context;
		// Kept so crashes still reach the earlier handler after ours runs.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		if(mCallBack != null){
			mCallBack.onCrash(thread, ex);
		}
		// Errors from logging or saving are swallowed, so the previous handler still runs.
		try {
			if (IMChannel.DEBUG){
				ex.printStackTrace();
			}
			handleException(ex);
		} catch(Throwable e) {
			// 处理过程中的异常被忽略，继续交给默认处理器
		}
		
		if(mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * 自定义错误处理,收集错误信息
	 * 
	 * @param ex
	 * @return 始终返回false
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		YWSCrashManager.getInstance().tagCrashMaySaveCrashFile(SysUtil.getApplication(), ex);
		return false;
	}

	public interface WXCrashCallBack{
		public void onCrash(Thread thread, Throwable ex);
	}
}
