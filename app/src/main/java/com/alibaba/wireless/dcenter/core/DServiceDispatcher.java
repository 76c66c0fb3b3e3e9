/*
 * Keeps one shared dispatcher that turns service command URIs into calls on IDService instances.
 * exeCmd asks each registered mapping handler in turn for a key. It then looks the key up among
 * active services, then in a small LRU cache of services with no subscribers, and finally asks the
 * handlers to build a new service. Commands whose host is dsyncRegister, dsyncUnregister,
 * dsyncNotifyData or dsyncClearData are handled on the calling thread. Any other command is marked
 * as running per key and host, then handed to the service on the thread pool. Unregistering
 * subscribers can move idle services from the active map into the LRU cache.
 */
package com.alibaba.wireless.dcenter.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DActionProcessor;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.service.DApiServiceMappgingHandler;
import com.alibaba.wireless.dcenter.service.IDService;
import com.alibaba.wireless.dcenter.service.IDServiceMappingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DService调度器
 */
public class DServiceDispatcher implements IDServiceDispatchConsts{
	public static final String TAG = "DServiceDispatcher";

	/**
	 * Built eagerly, so the default mapping handler is already registered before getInstance first
	 * returns.
	 */
	private final static DServiceDispatcher mDispatcher = new DServiceDispatcher();
	private final DApiLibrary mApiLib = new DApiLibrary();
	/**
	 * Active services by mapping key. A key lives in at most one of this map and mLrcService,
	 * because every move between them removes it from the other.
	 */
	private final Map<String, IDService> mServiceMap = new ConcurrentHashMap<String, IDService>();

	// 服务的命令记录表
	private final Map<String, JSONObject> mServiceCmdMap = new HashMap<String, JSONObject>();

	/**
	 * Tried in insertion order, and the first handler that gives a non-empty key or a non-null
	 * service wins.
	 */
	private final List<IDServiceMappingHandler> mServiceMappingHandlerChain = new ArrayList<IDServiceMappingHandler>();

	// LRU缓存，没有订阅者的service会移入LRU缓存中
	private final LruCache<String, IDService> mLrcService = new LruCache<String, IDService>(10) {
		@Override
		protected int sizeOf(String key, IDService value) {
			// Each entry counts as 1, so the cache of capacity 10 holds at most 10 services before
			// the least recently used is evicted.
			return 1;
		}
	};

	private DServiceDispatcher() {
		// Registered here so this handler always sits first in the chain, ahead of any handler
		// added later.
		registerServiceMapping(new DApiServiceMappgingHandler());
	}

	public static DServiceDispatcher getInstance() {
		return mDispatcher;
	}

	/**
	 * 注册接口
	 * @param actionClazz
	 */
	public void registerAPI(Class<? extends DActionProcessor> actionClazz) {
		if (actionClazz != null) {
			this.mApiLib.register(actionClazz);
		}
	}

	/**
	 * 注册服务命令解析器
	 * 
	 * @param serviceMappingHandler
	 */
	public void registerServiceMapping(IDServiceMappingHandler serviceMappingHandler) {
		synchronized (mServiceMappingHandlerChain) {
			// contains relies on equals, so the same handler instance is never added twice.
			if (serviceMappingHandler != null && !mServiceMappingHandlerChain.contains(serviceMappingHandler)) {
				mServiceMappingHandlerChain.add(serviceMappingHandler);
			}
		}
	}

	/**
	 * 命令是否在处理中
	 * @param cmd
	 */
	public boolean isCmdRunning(Uri cmd) {
		// Resolves the key the same way exeCmd does, then reads the flag stored under the URI
		// host. A missing key, host or record, or an unreadable value, all give false.
		String key = null;
		synchronized (mServiceMappingHandlerChain) {
			for (Iterator<IDServiceMappingHandler> iterator = mServiceMappingHandlerChain.iterator(); iterator
					.hasNext();) {
				IDServiceMappingHandler mappingHandler = iterator.next();
				key = mappingHandler.keyMapping(cmd);

				if (!TextUtils.isEmpty(key)) {

					Log.v(TAG, "匹配到了Key : " + key);
					break;
				}
			}
		}

		if (!TextUtils.isEmpty(key)) {
			synchronized (mServiceCmdMap) {
				JSONObject obj = mServiceCmdMap.get(key);
				if (obj != null) {
					
					try {
						if (obj.containsKey(cmd.getHost())) {
							return obj.getBoolean(cmd.getHost());
						}
					} catch (Exception e) {
					}
				}
			}
		}

		return false;
	}

	/**
	 * 执行命令
	 * 
	 * @param cmd 命令
	 *            service://cmd
	 * @param params 请求参数
	 */
	public IDService exeCmd(final Uri cmd, final Object params) {
		if (cmd == null) {
			return null;
		}

		try {
			Log.d(TAG, "exe cmd : " + cmd);

			// 获取命令Key
			String key = null;
			synchronized (mServiceMappingHandlerChain) {
				for (Iterator<IDServiceMappingHandler> iterator = mServiceMappingHandlerChain.iterator(); iterator
						.hasNext();) {
					IDServiceMappingHandler mappingHandler = iterator.next();
					key = mappingHandler.keyMapping(cmd);

					if (!TextUtils.isEmpty(key)) {

						Log.v(TAG, "匹配到了Key : " + key);
						break;
					}
				}
			}

			// In debug builds an unmappable command fails loudly; in release it is dropped and
			// null is returned.
			if (TextUtils.isEmpty(key)) {
				Log.w(TAG, "key is null, cmd : " + cmd + " , params : " + params);
				if (Global.isDebug()) {
					throw new RuntimeException("key is null, cmd : " + cmd + " , params : " + params);
				} else {
					return null;
				}
			}

			// 获取Service实例
			IDService service = mServiceMap.get(key);
			
			// 如果service不是使用状态，就try 找找看吧
			if (service == null) {
				// 加锁处理一下，因为遍历中会操作该Map
				synchronized (mServiceMappingHandlerChain) {
					// Checks the map again under the lock, because another thread may have
					// activated the service after the unlocked read.
					synchronized (mServiceMap) {
						service = mServiceMap.get(key);
						if (service == null) {
							service = mLrcService.get(key);
						}
					}
					// Nothing active or cached, so the handlers are asked to build a service, and
					// the first non-null one becomes active under this key.
					if (service == null) {
						for (Iterator<IDServiceMappingHandler> iterator = mServiceMappingHandlerChain.iterator(); iterator
								.hasNext();) {
							IDServiceMappingHandler mappingHandler = iterator.next();
							service = mappingHandler.serviceMapping(cmd);
							if (service != null) {
								mServiceMap.put(key, service);
								break;
							}
						}
					} else {
						// A cached service is promoted back to active, and its LRU entry is
						// removed so the key is not held in both places.
						synchronized (mServiceMap) {
							mLrcService.remove(key);
						}
						mServiceMap.put(key, service);
						Log.v(TAG, "找到了LRU缓存的服务 : " + key);
					}
				}
			} else {
				Log.v(TAG, "找到了缓存的服务 : " + key);
			}

			if (service == null) {
				// 未找到DService
				if (Global.isDebug()) {
					throw new RuntimeException("service not found, cmd : " + cmd);
				} else {
					return null;
				}
			}

			// The private exeCmd returns false for any host that is not one of the four dsync
			// commands, so only those commands are recorded and run asynchronously.
			if (!exeCmd(cmd, service, params)) {
				// 自定义命令

				// 记录命令
				synchronized (mServiceCmdMap) {
					JSONObject obj = mServiceCmdMap.get(key);
					if (obj == null) {
						obj = new JSONObject();
						mServiceCmdMap.put(key, obj);
					}
					obj.put(cmd.getHost(), true);
				}

				// 执行Service自定义命令
				final IDService finalService = service;
				// Runs off the calling thread, so the service is returned to the caller before its
				// command has finished.
				AliThreadPool.instance().runTaskNow(new Runnable() {
					
					@Override
					public void run() {
						if (Global.isDebug()) {
							Log.v(TAG, "exe service , uri :  " + cmd);
						}
						finalService.exeCmd(cmd, mApiLib, params);
					}
				});
			}

			return service;
		} catch (Throwable e) {
			e.printStackTrace();
			// Release builds swallow any failure and return null; debug builds rethrow it.
			if (Global.isDebug()) {
				throw e;
			}
		}

		return null;
	}

	/**
	 * 执行DSync命令
	 * 
	 * @param cmd
	 * @param service
	 * @param params
	 * @return 是否为DSync命令并已处理
	 */
	private boolean exeCmd(Uri cmd, IDService service, Object params) {
		// Register and unregister apply only when params is an IDsyncSubscriber. Notify and clear
		// apply only when it is not, so a subscriber passed with dsyncNotifyData falls through and
		// returns false.
		if (params != null && params instanceof IDsyncSubscriber) {
			if ("dsyncRegister".equals(cmd.getHost())) {
				service.registerDsync((IDsyncSubscriber) params);
				if (Global.isDebug()) {
					Log.v(TAG, "cmd : dsyncRegister , uri :  " + cmd);
				}
				return true;
			} else if ("dsyncUnregister".equals(cmd.getHost())) {
				service.unregisterDsync((IDsyncSubscriber) params);
				// A service left with no subscribers but still holding cached data is moved to the
				// LRU cache, and its command record is reset to an empty object.
				if (service.getSync().getSubscribers() == 0 && service.getSync().getCacheSize() > 0) {
					synchronized (mServiceMap) {
						for (Iterator<String> iterator = mServiceMap.keySet().iterator(); iterator
								.hasNext();) {
							String key = iterator.next();
							if (mServiceMap.get(key) == service) {
								mServiceMap.remove(key);
								synchronized (mServiceCmdMap) {
									mServiceCmdMap.put(key, new JSONObject());
								}
								Log.v(TAG, "把Service缓存到内存 key : " + key);
								mLrcService.put(key, service);
								break;
							}
						}
					}
				}

				boolean r = false;
				synchronized (mServiceMap) {
					// Each pass moves the first idle service it finds and then starts the scan
					// again, until one full pass finds no service with zero subscribers.
					do {
						r = false;
						for (Iterator<String> iterator = mServiceMap.keySet().iterator(); iterator.hasNext();) {
							String key = iterator.next();
							IDService theService = mServiceMap.get(key);
							if (theService.getSync().getSubscribers() == 0) {
								r = true;
								synchronized (mServiceCmdMap) {
									mServiceCmdMap.put(key, new JSONObject());
								}
								mServiceMap.remove(key);
								mLrcService.put(key, theService);
								Log.d(TAG, "移除一个没有数据归属的service , key : " + key);
								break;
							}
						}
					} while (r);
				}

				if (Global.isDebug()) {
					Log.v(TAG, "cmd : dsyncUnregister , uri :  " + cmd);
				}
				return true;
			}
		} else {
			if ("dsyncNotifyData".equals(cmd.getHost())) {
				String[] args = null;
				if(params != null){
					try {
						// A String param becomes a one-element array. Any other param is cast to
						// String[], and if the cast fails its toString is used alone. For example,
						// an Integer 7 gives {"7"}.
						if(params.getClass().getName().equals("java.lang.String")){
							args = new String[]{params.toString()};
						}else{
							args = (String[])params;
						}
					} catch (Exception e) {
						args = new String[]{params.toString()};
					}
				}
				// A null param calls the no-argument notifyData instead.
				if (args != null) {
					service.notifyData(args);
				} else {
					service.notifyData();
				}
				if (Global.isDebug()) {
					Log.v(TAG, "cmd : dsyncNotifyData , uri :  " + cmd);
				}
				return true;
			} else if ("dsyncClearData".equals(cmd.getHost())) {
				service.getSync().clearData();
				if (Global.isDebug()) {
					Log.v(TAG, "cmd : dsyncClearData , uri :  " + cmd);
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * 创建命令
	 * 
	 * @param service
	 * @param cmd
	 * @param identity
	 */
	public static Uri newCmd(String service, String cmd, String identity) {
		return Uri.parse(service + "://" + cmd + "/" + identity);
	}

	public DApiLibrary getApiLibrary() {
		return mApiLib;
	}

	/**
	 * Drops both cached and active services but leaves the command records and the mapping
	 * handlers in place.
	 */
	public void removeAllService() {
		synchronized (mLrcService) {
			mLrcService.evictAll();
		}
		mServiceMap.clear();
	}

	/**
	 * 删除LRU缓存
	 */
	public void removeUnusedService() {
		// Only services parked in the LRU cache are dropped; active services stay.
		synchronized (mLrcService) {
			mLrcService.evictAll();
		}
	}
}
