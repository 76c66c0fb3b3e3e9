/*
 * Wraps a fixed-size ThreadPoolExecutor whose threads, core threads included, end after one idle
 * minute, and whose threads come from a private factory that numbers them and tags their network
 * traffic. execute forwards non-null runnables and swallows InternalError outside debug builds.
 * The factory maps four known name prefixes to traffic-stats tags offset from 0x3000000, so
 * traffic from each pool can be told apart.
 */
package com.alibaba.wxlib.thread.threadpool;

import android.net.TrafficStats;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程执行器的包装类
 * 可以设置空闲线程保持的最长时间 KEEP_ALIVE_TIME（默认1分钟）
 * 当超过这个时间还没有被使用，空闲线程将被终止
 * 默认采用固定1个线程的线程池
 * 如果要使用多线程，可以使用构造函数 WXFixedThreadPool(String threadName, int poolSize) 设置线程池大小
 *
 */
public class WXFixedThreadPool implements WXExecutor {

    private static final String TAG = "DefaultWxExecutor";
    private ThreadFactory threadFactory;
    private ThreadPoolExecutor executor;


    /**
     *空闲线程保持的时间
     */
    private static final int KEEP_ALIVE_TIME = 1;

    static {
        ReportUtil.addClassCallTime(40564585);
        ReportUtil.addClassCallTime(684645412);
    }

    /**
     * 直接使用默认大小的线程池
     */
    public WXFixedThreadPool(String threadName) {
        this(threadName, 1);
    }

    public WXFixedThreadPool(String threadName, int poolSize) {
        threadFactory = new MyThreadFactory(threadName);
        initExecutor(poolSize);
    }

    /**
     * 初始化 executor
     */
    private void initExecutor(int poolSize) {
    	// newFixedThreadPool returns a ThreadPoolExecutor, and the cast relies on that to reach
    	// the keep-alive settings.
    	ExecutorService exec = Executors.newFixedThreadPool(poolSize,
				threadFactory);
		executor = (ThreadPoolExecutor) exec;
		executor.setKeepAliveTime(KEEP_ALIVE_TIME, TimeUnit.MINUTES);
		// Without this, core threads of a fixed pool never time out; with it an idle pool drops to
		// zero threads and recreates them on demand. The keep-alive must already be positive, as
		// set above, or this call throws IllegalArgumentException.
		executor.allowCoreThreadTimeOut(true);
    }

	/**
	 * 这个方法可以交给worker去执行
	 * @param runnable runnable
	 */
    @Override
	public void execute(Runnable runnable) {
		// Null runnables are ignored.
		if (null != runnable) {
			try {
				executor.execute(runnable);
			} catch (InternalError internalError) {
				// Outside debug builds the InternalError is swallowed and the task is dropped
				// without notice.
				if (SysUtil.isDebug() == true) {
					throw internalError;
				}
			}
		}
    }

    /**
     * 自定义线程工厂
     */
	private static class MyThreadFactory implements ThreadFactory {
		/**
		 * 定义前缀
		 */
		private int num=0;
		/**
		 * Serves both as the thread-name prefix and as the key into sPrefixTagMap, so only an
		 * exact match of a listed prefix gets a specific tag.
		 */
		private String threadNamePrefix=null;
		/**
         *  线程前缀 与 流量线程tag的映射
         */
        private static Map<String, Integer> sPrefixTagMap = new HashMap<>();

		static {
            ReportUtil.addClassCallTime(1621190137);
            ReportUtil.addClassCallTime(-1938806936);
            sPrefixTagMap.put("wxsdk-threadpoolMgr-", 1);
            sPrefixTagMap.put("wxsdk-httpthread-", 2);
            sPrefixTagMap.put("wxsdk-async-", 3);
            sPrefixTagMap.put("wx-mtop-threadpool", 4);
        }

		/**
		 * 初始化前缀
		 */
		MyThreadFactory(String threadNamePrefix){
			this.threadNamePrefix=threadNamePrefix;
		}

        @Override
        public Thread newThread(final Runnable runnable) {

            final String threadName;
            synchronized (this) {
                // The lock makes the read and increment of num atomic across concurrent calls, so
                // names stay unique: "wxsdk-async-" yields wxsdk-async-0, wxsdk-async-1 and so on.
                threadName = threadNamePrefix + num++;
            }
            return new Thread(runnable, threadName) {
                public void run() {

                    try {
                        // The tag is set inside run, on the new thread itself, because
                        // setThreadStatsTag applies to the calling thread. For "wxsdk-async-" the
                        // tag is 0x3000000 + 3 = 0x3000003; an unlisted prefix gets 0x3000000.
                        Integer tag = sPrefixTagMap.get(threadNamePrefix);
                        if (tag != null) {

                            TrafficStats.setThreadStatsTag(0x3000000 + tag);
                        } else {
                            TrafficStats.setThreadStatsTag(0x3000000);
                        }
                    } catch (Exception | Error e) {

                    }
                    // Runs the worker after tagging; any failure while tagging is ignored so the
                    // worker still runs.
                    super.run();
                }
            };
        }
    }

	/**
	 * @return the executor
	 */
	public ThreadPoolExecutor getThreadPoolExecutor() {
		return executor;
	}
}
