/*
 * Lazily builds one shared scheduled executor with a single thread named CONFIG_CONTAINER, using
 * double-checked locking on a volatile field. Callers can also swap in their own executor.
 */
package com.taobao.wswitch.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ConfigCenterExecutorFactory {
    /**
     * 默认的定时器任务
     */
	private volatile static ScheduledExecutorService defaultExecutor = null;
	
	public static ScheduledExecutorService getDefaultScheduledExecutorService(){
		// The outer check skips locking once the pool exists; the inner check under the class lock
		// keeps concurrent first callers from creating two pools.
		if(defaultExecutor == null) {
			synchronized (ConfigCenterExecutorFactory.class) {
				if(defaultExecutor == null) {
					defaultExecutor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "CONFIG_CONTAINER");
                        }
                    });
				}
			}
		}
		return defaultExecutor;
	}
	
	/**
	 * 设置用于配置中心更新的ScheduledExecutorService
	 * @param executor 为null时不更新
	 */
	public static void setDefaultScheduledExecutorService(ScheduledExecutorService executor){
	       // The executor held before is not shut down here, so it stays the responsibility of
	       // whoever made it.
	       if(executor != null) {
	           defaultExecutor = executor;
	       }
	}
	
	
}
