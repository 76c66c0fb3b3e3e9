/*
 * Caches JSON data by key and pushes it into registered subscriber objects through reflection.
 * register parses each new subscriber into a DSyncHolder of field invokers, method invokers and
 * optional before/after hooks. notifyData resolves each invoker's path against the cached data
 * with DSyncUtils.getValue, then writes fields or calls methods; notifyTarget calls only the
 * methods whose target matches. A method flagged once is dropped after a call that returns
 * normally. Every method except getSubscribers locks on DSync.class, so all instances share one
 * lock.
 */
package com.alibaba.wireless.dcenter.dsync;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.invoker.DSyncFieldInvoker;
import com.alibaba.wireless.dcenter.dsync.invoker.DSyncMethodInvoker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DSync implements IDsyncSubscriber {

	public static final String TAG = "DataX-DSync";

	/**
	 * DSyncUtils resolves invoker paths against this map, or against a subset of it in
	 * innerNotifyData.
	 */
	private Map<String, JSONObject> mMultiData = new HashMap<String, JSONObject>();
	/**
	 * Keyed by the subscriber itself, so equal subscribers share one entry and are parsed only
	 * once.
	 */
	private final Map<Object, DSyncHolder> holderMap = new HashMap<Object, DSyncHolder>();

	/**
	 * Keeps only the latest error raised while no subscriber was registered; a later error
	 * overwrites an earlier one.
	 */
	private Map<String, String> mFirstErrorMap = new HashMap<String, String>();

	public void register(Object subscriber) {
		synchronized (DSync.class) {
			if (subscriber != null
					&& !holderMap.containsKey(subscriber)) {
				DSyncHolder holder = new DSyncHolder();
				holder.parse(subscriber);
				holderMap.put(subscriber, holder);
			}
		}
		
		// Runs under the lock, so a pending error is delivered on any register, including a
		// repeated one.
		synchronized (DSync.class) {
			if(mFirstErrorMap.size() > 0){
				// Replayed through onSyncError, which calls back only the subscribers that
				// implement IDsyncSubscriber.
				onSyncError(mFirstErrorMap.get("cmd"), mFirstErrorMap.get("errCode"), mFirstErrorMap.get("errMsg"), mFirstErrorMap.get("errData"));
				mFirstErrorMap.clear();
			}
		}
	}

	public void unregister(Object subscriber) {
		synchronized (DSync.class) {
			if (subscriber != null
					&& holderMap.containsKey(subscriber)) {
				holderMap.remove(subscriber);
			}
		}
	}

	public int getSubscribers() {
		return holderMap.size();
	}

	/**
	 * Removes every subscriber but keeps the cached data and any pending error.
	 */
	public void onDestory() {
		synchronized (DSync.class) {
			holderMap.clear();
		}
	}

	public void removeData(String key) {
		synchronized (DSync.class) {
			mMultiData.remove(key);
		}
	}

	public void clearData() {
		synchronized (DSync.class) {
			mMultiData.clear();
		}
	}

	public void addData(String key, JSONObject data) {
		synchronized (DSync.class) {
			mMultiData.put(key, data);
		}
	}
	
	public JSONObject getData(String key){
		// Locks DSync.class, like the writers above.
		synchronized (DSync.class) {
			return mMultiData.get(key);
		}
	}
	
	/**
	 * Sums the character length of each cached object's JSON text: entries {"a":1} and {} give 7 +
	 * 2 = 9. Any exception, such as one from a null entry, makes the result 0.
	 */
	public long getCacheSize(){
		long cacheSize = 0;
		try {
			synchronized (DSync.class) {
				for(String key : mMultiData.keySet()){
					JSONObject data = mMultiData.get(key);
					cacheSize += data.toString().length();
				}
			}
		} catch (Exception e) {
			cacheSize = 0;
		}
		return cacheSize;
	}

	@Override
	public void onSyncError(String cmd, String errCode, String errMsg, String errData){
		synchronized (DSync.class) {
			// With no subscribers the error is stored for the next register call.
			if(holderMap.size() == 0){
				// 暂无订阅者，先保存错误，等注册后再分发
				mFirstErrorMap.put("cmd", cmd);
				mFirstErrorMap.put("errCode", errCode);
				mFirstErrorMap.put("errMsg", errMsg);
				mFirstErrorMap.put("errData", errData);
			}else{
				mFirstErrorMap.clear();
				for(Object key : holderMap.keySet()){
					if(key instanceof IDsyncSubscriber){
						((IDsyncSubscriber)key).onSyncError(cmd, errCode, errMsg, errData);
					}
				}
			}
		}
	}

	/**
	 * Uses the whole cache and calls only the method invokers whose target equals the given one;
	 * field invokers and before/after hooks are not run. An empty cache means nothing is called.
	 */
	public void notifyTarget(String target) {
		synchronized (DSync.class) {
			for (Object key : holderMap.keySet()) {
				long time = System.currentTimeMillis();
				DSyncHolder holder = holderMap.get(key);
				if (mMultiData.size() != 0) {
					List<DSyncMethodInvoker> newMethods = new ArrayList<DSyncMethodInvoker>();
					for (DSyncMethodInvoker methodInvoker : holder.methodInvokers) {
						boolean hold = true;
						try {
							// A null target throws here; the catch prints it and the invoker is
							// kept.
							if (target.equals(methodInvoker.target)) {
								if (methodInvoker.paramAnnos != null
										&& methodInvoker.paramAnnos.length > 0) {
									Object[] values = new Object[methodInvoker.paramAnnos.length];

									for (int i = 0; i < methodInvoker.paramAnnos.length; i++) {
										DSyncAnno anno = methodInvoker.paramAnnos[i];
										Type type = methodInvoker.paramTypes[i];
										Object value = DSyncUtils.getValue(
												mMultiData, anno.path(), type,
												anno.setDef());
										if (value != null || anno.setDef()) {
											values[i] = value;
										}
									}
									methodInvoker.method.invoke(holder.holder,
											values);

									// Reached only after invoke returns normally, so a once method
									// that throws stays registered and runs again on the next
									// notify.
									if (methodInvoker.once) {
										hold = false;
										Log.d(TAG,
												"只回调一次，移除掉 , "
														+ methodInvoker.target);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (hold) {
							newMethods.add(methodInvoker);
						}
					}

					// Rebuilding the list after the loop avoids changing methodInvokers while it
					// is being iterated.
					holder.methodInvokers.clear();
					holder.methodInvokers.addAll(newMethods);
				}
				Log.v(TAG, "target : " + target + " 耗时 : "
						+ (System.currentTimeMillis() - time));
			}
		}
	}

	public void notifyData(String... dataKeys) {
		synchronized (DSync.class) {
			innerNotifyData(dataKeys);
		}
	}

	/**
	 * The caller must hold the DSync.class lock. For each subscriber it runs before, then fields,
	 * then methods, then after.
	 */
	private void innerNotifyData(String... dataKeys) {
		try {
			for (Object key : holderMap.keySet()) {
				long time = System.currentTimeMillis();
				DSyncHolder holder = holderMap.get(key);
				try {
					if (holder.before != null) {
						holder.before.invoke(holder.holder);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Map<String, JSONObject> multiData = new HashMap<String, JSONObject>();
				// No keys selects the whole cache; otherwise only the listed keys present in the
				// cache count. For keys ("a", "z") and cache {a, b} the result is {a}.
				if(dataKeys == null || dataKeys.length == 0){
					multiData.putAll(mMultiData);
				}else{
					for(String dataKey : dataKeys){
						if(mMultiData.containsKey(dataKey)){
							multiData.put(dataKey, mMultiData.get(dataKey));
						}
					}
				}
				// before and after still run when the selection is empty; only fields and methods
				// are skipped.
				if (multiData.size() != 0) {
					for (DSyncFieldInvoker fieldInvoker : holder.fieldInvokers) {
						try {
							Object value = DSyncUtils
									.getValue(multiData, fieldInvoker.path,
											fieldInvoker.type,
											fieldInvoker.setDef);
							// When setDef is true the field is written even with null; otherwise a
							// null result leaves it unchanged.
							if (value != null || fieldInvoker.setDef) {
								fieldInvoker.field.set(holder.holder, value);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					List<DSyncMethodInvoker> newMethods = new ArrayList<DSyncMethodInvoker>();
					for (DSyncMethodInvoker methodInvoker : holder.methodInvokers) {
						boolean hold = true;
						try {
							if (methodInvoker.paramAnnos != null
									&& methodInvoker.paramAnnos.length > 0) {
								Object[] values = new Object[methodInvoker.paramAnnos.length];

								for (int i = 0; i < methodInvoker.paramAnnos.length; i++) {
									DSyncAnno anno = methodInvoker.paramAnnos[i];
									Type type = methodInvoker.paramTypes[i];
									Object value = DSyncUtils.getValue(
											multiData, anno.path(), type,
											anno.setDef());
									if (value != null || anno.setDef()) {
										values[i] = value;
									}
								}
								methodInvoker.method
										.invoke(holder.holder, values);

								if (methodInvoker.once) {
									hold = false;
									Log.d(TAG,
											"只回调一次，移除掉 , "
													+ methodInvoker.target);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (hold) {
							newMethods.add(methodInvoker);
						}
					}

					holder.methodInvokers.clear();
					holder.methodInvokers.addAll(newMethods);
				}
				try {
					if (holder.after != null) {
						holder.after.invoke(holder.holder);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Log.v(TAG, "key : " + key + " , 耗时 : "
						+ (System.currentTimeMillis() - time));
			}
		} catch (Exception e) {
			// An exception that escapes the per-step catches ends the loop and skips the remaining
			// subscribers; debug builds rethrow it.
			e.printStackTrace();
			if(Global.isDebug()){
				throw e;
			}
		}
	}
}
