/*
 * Keeps A/B experiment state for message components in two ways. A registry maps a joined
 * component/module/case key to an IProcessor class, which process instantiates and runs. fetch
 * resolves a variant string from the configured provider and caches it per key and user in the
 * static resultAB map. It also persists the variant to shared preferences under SP_NS, so a later
 * session can fall back to the stored value when the global switch is empty or activation yields
 * an empty string.
 */
package com.taobao.message.kit.ab;

import android.taobao.windvane.config.b_2;
import android.taobao.windvane.extra.uc.h;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ab.api.IProcessor;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ABSolution {
	private static final String TAG  = ">>ABSolution>>";
	/**
	 * Overwritten by every process call that finds a registered class, so it holds only the
	 * processor created most recently.
	 */
	private IProcessor mProcess;
	//sp保存映射key
	private static final String KEY_PREFIX = "platform";
	//sp保存的文件名
	private static final String SP_NS = "MsgCenterABSolution";

	/**
	 * Filled by both register overloads; registering again under the same key replaces the earlier
	 * class.
	 */
	private Map<String,Class<? extends IProcessor>> processors = new HashMap<String,Class<? extends IProcessor>>();

	/**
	 * Joins the parts with underscores, keeping the first part even if it is empty and skipping
	 * later empty ones. For example, ("im", "", "chat") gives "im_chat" and ("", "a") gives "_a".
	 * Returns null when no parts are given. Every part must be non-null, since new StringBuilder
	 * and equals are called on them.
	 */
	public static synchronized String getDividerCantKey(String... params) {
		if (params != null && params.length > 0) {
			StringBuilder str = new StringBuilder(params[0]);
			for (int i = 1; i < params.length; i++) {
				if (!params[i].equals("")) {
					str.append("_").append(params[i]);
				}
			}
			return str.toString();
		}
		return null;
	}

	//根据key获取sp保存的Key,在根本key字符串前加keyPrefix
	private String lastValueKey(String key) {
		return h.a(KEY_PREFIX, key);
	}


	private ABSolution() {}

	/**
	 * 使用静态内部类实现懒加载的单例模式
	 */
	public static class SingletonHolder {
		private static ABSolution instance = new ABSolution();

		private SingletonHolder() {}
	}

	//真正的获取实例的方法
	public static ABSolution getInstance() {
		return SingletonHolder.instance;
	}

	//ab方案的实现者注册。
	public void register(String api,Class<? extends IProcessor> callback) {
		// The api string is used unchanged, so process finds it only if it equals the joined form
		// of the component, module and case names.
		processors.put(api, callback);
	}

	public Map<String, Class<? extends IProcessor>> getProcessors() {
		return new HashMap<String, Class<? extends IProcessor>>(processors);
	}

	/**
	 * ab方案的实现者注册，ab方案的调用者运行。
	 */
	public void process(String componentName, String moduleName,
						String caseName, Map<String, String >  params) {
		// A new processor instance is created on every call. The lookup and the four-argument
		// register both join names with empty parts skipped.
		Class clazz =  getInstance().getProcessors()
				.get(new ProcessWrapper(componentName,moduleName,caseName,params).getApi());
		// Does nothing when no class is registered for the key. Only the two reflection exceptions
		// are caught and logged; anything thrown by the processor's process method reaches the
		// caller.
		if(clazz != null){
			try {
				mProcess = (IProcessor) clazz.newInstance();
				// 调用的是调用者实现的
				mProcess.process(componentName,moduleName,caseName,params);
			} catch (InstantiationException e) {
				MessageLog.e(TAG,MessageLog.getStackTrace(e));
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				MessageLog.e(TAG,MessageLog.getStackTrace(e));
				e.printStackTrace();
			}
		}
	}

	//ab 实现的注册者注册方法
	public void register(String componentName, String moduleName,
						 String caseName, Class<? extends IProcessor> callback) {
		processors.put(getDividerCantKey(componentName, moduleName, caseName),callback);
	}

	public static class ProcessWrapper {
		public String componentName;
		String moduleName;
		String caseName;
		public Map params;

		public ProcessWrapper(String componentName, String moduleName,
							  String caseName, Map<String, String >  params) {
			this.componentName = componentName;
			this.moduleName = moduleName;
			this.caseName = caseName;
			this.params = params;
		}

		public String getApi() {
			return getDividerCantKey(componentName,moduleName,caseName);
		}
	}

	//默认值为"A"
	public synchronized String fetch(String componentName, String moduleName, String caseName) {
		return fetch(componentName, moduleName, caseName, "A");
	}

	/**
	 *
	 * @param componentName  	组件名
	 * @param moduleName		模块名
	 * @param caseName		case名
	 * @param defaultValue   如果在线ab参数为空或不存在则走默认值
	 */
	public synchronized  String fetch(String componentName, String moduleName,
                            String caseName,String defaultValue) {
		String result = defaultValue;
		boolean isBValid = false;

		if (ConfigManager.getInstance().getABSolutionProvider() == null) {
			return result;
		}

		// The user id is appended without a separator, so component "c", module "m", case "k" and
		// user "42" give the cache key "c_m_k42", and each user keeps a separate variant.
		String btnName = getDividerCantKey(componentName, moduleName, caseName)
				+ ConfigManager.getInstance().getABSolutionProvider().getUserId();
		String abIsValid = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("preABActivateSamplingGlobalSwitch", "");
		// A value already in memory wins over the switch and the provider. Nothing in this class
		// removes entries, so a variant stays fixed for the life of the process.
		if(resultAB.get(btnName) == null) {
			// An empty switch value, including the "" default passed to the config lookup, skips
			// the provider. The stored value is then cached in memory only and is not written
			// back.
			if ("".equals(abIsValid)) {
				//如果灰度开关关闭了取上次打开开关的缓存值
				String nonOrangeResult = SharedPreferencesUtil.getStringSharedPreference(SP_NS,lastValueKey(btnName),defaultValue);
				MessageLog.e(TAG, ">>>>>>> nonOrangeResult" + nonOrangeResult);
				if(nonOrangeResult !=null){
					resultAB.put(btnName,nonOrangeResult);
				}
				return nonOrangeResult;
			}
			if (ConfigManager.getInstance().getABSolutionProvider().isABSolutionOpen(componentName,moduleName,caseName)) {
				//开关打开后需要判断是否进了ab
				MessageLog.e(TAG, ">>>>>>> abIsValid ");
				result = ConfigManager.getInstance().getABSolutionProvider().activate(componentName,moduleName,caseName,"");
				MessageLog.e(TAG, ">>>>>>> abValue " + result);
				//activate方法可能会返回空结果
				if ("".equals(result)) {
					//如果在线ab参数返回结果为空的话，取sp中的缓存值
					String nonABResult = SharedPreferencesUtil.getStringSharedPreference(SP_NS,lastValueKey(btnName),defaultValue);
					MessageLog.e(TAG, ">>>>>>> nonABResult" + nonABResult);
					if(nonABResult !=null){
						resultAB.put(btnName,nonABResult);
					}
					return nonABResult;
				}
				isBValid = "B".equals(result);
			}
			// If the case is not open, result is still defaultValue, and it is cached and
			// persisted just like an activated value. A null result is not stored by set but is
			// still returned.
			if(isBValid){
				//进B就需要将B缓存起来
				set(btnName,"B");
			}else{
				//进A就需要将A缓存起来
				set(btnName,result);
			}
			return isBValid ? "B" : result;
		}else{
			return resultAB.get(btnName);
		}
	}

	private static ConcurrentHashMap<String,String> resultAB = new ConcurrentHashMap<String, String>();

	// 将结果缓存起来，首先保存到内存中，其次保存到sp中
	private synchronized  void set(String key,String item){
		if (item != null) {
			resultAB.put(key,item);
			SharedPreferencesUtil.addStringSharedPreference(SP_NS,lastValueKey(key),item);
		}
	}

	/**
	 * Expects a provider to be configured; fetch instead returns the default when none is set.
	 */
	public boolean isABSolutionOpen(String componentName, String moduleName, String caseName){
		return ConfigManager.getInstance().getABSolutionProvider().isABSolutionOpen(componentName, moduleName, caseName);
	}


}
