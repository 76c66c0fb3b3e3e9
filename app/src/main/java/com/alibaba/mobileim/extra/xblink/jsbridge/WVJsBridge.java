package com.alibaba.mobileim.extra.xblink.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.mobileim.extra.xblink.thread.WVThreadPool;
import com.alibaba.mobileim.extra.xblink.util.TaoLog;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WVJsBridge implements Handler.Callback{

	private static final String TAG = "WVJsBridge";
	/**
	 * Message type codes: startCall sends one of these as msg.what, and handleMessage switches on
	 * it.
	 */
	private final int CALL_EXECUTE = 0;
	private final int CALL_METHOD = 1;
	private final int NO_METHOD = 2;
	private final int NO_PERMISSION = 3;
	private final int CLOSED = 4;
	
	private boolean enabled = true;
	private final List<WVJsPreprocessor> mPreprocessor = new ArrayList<WVJsPreprocessor>();
	/**
	 * The read lock guards iteration in callMethod and the write lock guards register and
	 * unregister, so the list never changes mid-loop.
	 */
	private ReentrantReadWriteLock preProcessorLock = new ReentrantReadWriteLock();
	/**
	 * Nothing in this class clears the flag, so once it is set every later call bypasses the
	 * preprocessors.
	 */
	private boolean mSkipPreprocess;
	private static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");
	private boolean isInit = false;
	private static WVJsBridge mJsBridge;
	private Handler mHandler;
	
	/**
	 * Per-call state carried from parsing, through the worker thread, into the handler.
	 * classinstance and method are filled only once a plugin resolves.
	 */
	private class CallMethodContext{
		XBHybridWebView webview;
		String objectName;
		String methodName;
		String params;
		String token;
		
		Object classinstance;
		Method method;
	}
	
	private WVJsBridge(){
		// Bound to the main looper, so plugin invocation and error callbacks run on the main
		// thread whichever thread posted them.
		mHandler = new Handler(Looper.getMainLooper(), this);
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized WVJsBridge getInstance(){
		if(mJsBridge == null)
			mJsBridge = new WVJsBridge();
		
		return mJsBridge;
	}
	
	public void registerPreprocessor(WVJsPreprocessor r){
		try {
			preProcessorLock.writeLock().lock();
			mPreprocessor.add(r);
		} finally {
			preProcessorLock.writeLock().unlock();
		}
	}
	
	public void unregisterPreprocessor(WVJsPreprocessor r){
		try {
			preProcessorLock.writeLock().lock();
			mPreprocessor.remove(r);
		} finally {
			preProcessorLock.writeLock().unlock();
		}
	}
	
	public void skipPreprocess(){
		mSkipPreprocess = true;
	}
	
	public void setEnabled(boolean b){
		enabled = b;
	}
	
	/**
	 * The isInit guard makes initPlugins run once, until destroy resets the flag.
	 */
	public synchronized void init(){
		if(!isInit){
			// 初始化所有plugin
			WVPluginManager.initPlugins();

			isInit = true;
		}
	}
	
	public void callMethod(XBHybridWebView webView, String url){
		if(TaoLog.getLogStatus())
			TaoLog.d(TAG, "callMethod: url=" + url);
		
		if(!isInit){
			TaoLog.w(TAG, "jsbridge is not init.");
		}else{
			// Null for a null URL or one that does not match the pattern; such a call is dropped
			// with only a log and no callback.
			final CallMethodContext request = getRequest(url);
			if(request == null){
				TaoLog.w(TAG, "url format error and call canceled. url="+url);
			}else{
				request.webview = webView;
				// Captured before the work moves to the pool, so preprocessors judge the call by
				// the page URL at call time.
				final String pageUrl = webView.getUrl();
				WVThreadPool.getInstance().execute(new Runnable(){
					@Override
					public void run() {
						callMethod(request, pageUrl);
					}
				});
			}
		}
	}
	
	
	private void callMethod(CallMethodContext callmethod, String pageUrl) {
		if(TaoLog.getLogStatus()){
			String log = String.format("callMethod-obj:%s method:%s param:%s sid:%s", callmethod.objectName,  callmethod.methodName, 
					callmethod.params, callmethod.token);
			TaoLog.d(TAG, log);
		}
		
		// A disabled bridge still answers the page, with HY_CLOSED.
		if(!enabled || callmethod.webview == null){
			TaoLog.w(TAG, "jsbridge is closed.");
			startCall(CLOSED, callmethod);
			return;
		}
		
		if(!mSkipPreprocess){
			try {
				preProcessorLock.readLock().lock();
				if (!mPreprocessor.isEmpty()) {
					for (WVJsPreprocessor pre : mPreprocessor) {
						// The first preprocessor returning false ends the loop with
						// HY_NO_PERMISSION; the finally block still releases the read lock on that
						// return.
						if (!pre.beforeCall(pageUrl, callmethod.objectName,
								callmethod.methodName, callmethod.params)) {
							TaoLog.w(TAG, "preprocessor call fail, callMethod cancel.");
							startCall(NO_PERMISSION, callmethod);
							return;
						}
					}
				}
			} finally {
				preProcessorLock.readLock().unlock();
			}
		}
		
		/**
		 * 通过别名调用原生方法
		 */
		Map<String, String> origPlugin = WVPluginManager.getOriginalPlugin(callmethod.objectName, callmethod.methodName);
		if(origPlugin != null){
			if(TaoLog.getLogStatus()){
				TaoLog.i(TAG, "call method through alias name. newObject: " + origPlugin.get("name") + " newMethod: " + origPlugin.get("method"));
			}
			
			// The alias is applied after preprocessing, so preprocessors see the alias names, not
			// the resolved ones.
			callmethod.objectName = origPlugin.get("name");
			callmethod.methodName = origPlugin.get("method");
		}

		Object classinstance = callmethod.webview.getJsObject(callmethod.objectName);
		//jsb2.0
		if(classinstance != null){
			// A WVApiPlugin receives the method name as a string through execute; any other object
			// is resolved by reflection below.
			if(classinstance instanceof WVApiPlugin){
				TaoLog.i(TAG, "call new method execute.");
				callmethod.classinstance = classinstance;
				startCall(CALL_EXECUTE, callmethod);
				return;
			}
			
			//jsb1.0
			try{
				if(callmethod.methodName != null){
					// getMethod finds only public methods. The method must take (Object, String),
					// because the callback context is passed as the Object argument.
					Method method = classinstance.getClass().getMethod(callmethod.methodName, Object.class, String.class);
					if(method.isAnnotationPresent(XBlinkInterface.class)){
						callmethod.classinstance = classinstance;
						callmethod.method = method;
						startCall(CALL_METHOD, callmethod);
						return;
					}else
						TaoLog.w(TAG, "callMethod: Method "+callmethod.methodName+" didn't has @ZenlaRexInterface annotation, obj="+callmethod.objectName);
				}
			}catch(NoSuchMethodException ex){
				TaoLog.e(TAG, "callMethod: Method "+callmethod.methodName+" didn't found. It must has two parameter, Object.class and String.class, obj="+callmethod.objectName);
			}
		} else {
			TaoLog.w(TAG, "callMethod: Plugin " + callmethod.objectName + 
					" didn't found, you should call WVPluginManager.registerPlugin first.");
		}

		// Reached for a missing plugin, a missing or unannotated method, or a null method name;
		// the page receives HY_NO_HANDLER.
		startCall(NO_METHOD, callmethod);
	}
	
	private void startCall(int type, CallMethodContext callmethod){
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = callmethod;
		mHandler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		CallMethodContext callmethod = (CallMethodContext)msg.obj;
		
		if (callmethod == null) {
			TaoLog.e(TAG, "CallMethodContext is null, and do nothing.");
			return false;
		}
		
		// The token from the URL goes into the callback so the page can match the reply to its
		// call.
		WVCallBackContext callback = new WVCallBackContext(callmethod.webview, callmethod.token);
		switch(msg.what){
		case CALL_EXECUTE:
			Object object = callmethod.classinstance;
			// When execute returns false, NO_METHOD is re-posted, so HY_NO_HANDLER arrives in a
			// later message.
			if(!((WVApiPlugin)object).execute(callmethod.methodName,
					TextUtils.isEmpty(callmethod.params) ? "{}" : callmethod.params, callback)){
				if(TaoLog.getLogStatus())
								TaoLog.w(TAG, "WVApiPlugin execute failed. method: " + callmethod.methodName);
				startCall(NO_METHOD, callmethod);
			}		
			
			break;
		case CALL_METHOD: 
			

			Object obj = callmethod.classinstance;
			try {
				// Any exception, including one thrown inside the plugin and wrapped by invoke,
				// turns into HY_NO_HANDLER instead of escaping the handler.
				callmethod.method.invoke(obj, callback, TextUtils.isEmpty(callmethod.params) ? "{}" : callmethod.params);
			}catch(Exception ex){
				//avoid plugin internal exception make crash.
				TaoLog.e(TAG, "call method " + callmethod.method + " exception. " + ex.getMessage());
				startCall(NO_METHOD, callmethod);
			}
			break;
			
		case NO_METHOD:
			WVResult r = new WVResult();

			r.setResult("HY_NO_HANDLER");
			callback.error(r);
			break;
		case NO_PERMISSION:
			WVResult r2 = new WVResult();

			r2.setResult("HY_NO_PERMISSION");
			callback.error(r2);
			break;
		case CLOSED:
			WVResult r3 = new WVResult();

			r3.setResult("HY_CLOSED");
			callback.error(r3);
			break;
			
		default:
			// An unknown type leaves the message unhandled.
			return false;
		}
		
		return true;
	}
	
	
	private CallMethodContext getRequest(String url){
		if(url == null)
			return null;
		
		Matcher m = pattern.matcher(url);
		CallMethodContext ret = null;
		if (m.matches()) {
			ret = new CallMethodContext();
			int count = m.groupCount();
			if(count >= 5)
				ret.params = m.group(5);
			if(count >= 3){
				ret.objectName = m.group(1);
				ret.token = m.group(2);
				ret.methodName = m.group(3);
			}else{
				return null;
			}
			return ret;
		}
		return ret;
	}
	
	
	/**
	 * Only clears isInit. Later calls are logged and ignored until init runs again, and that
	 * reruns initPlugins. Preprocessors stay registered.
	 */
	public void destroy(){
		isInit = false;
	}
	
	/**
	 * beforeCall runs on a pool thread while the read lock is held. Registering from inside it
	 * would block, because a read lock cannot be upgraded to the write lock.
	 */
	public interface WVJsPreprocessor {
		
		/**
		 * 
		 * @param sourceUrl Js源
		 * @param obj		调用的插件
		 * @param method	调用的方法
		 * @param data		调用方法的参数
		 * @return			true 放行, false 不放行
		 */
		public boolean beforeCall(String sourceUrl, String obj, String method, String data);
	
		
	}

}
