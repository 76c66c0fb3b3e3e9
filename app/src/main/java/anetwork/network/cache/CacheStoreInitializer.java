package anetwork.network.cache;

import android.content.Context;

import com.taobao.nbcache.MultiNBCache;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.common.util.TBSdkLog;

/**
 * 初始化CacheStore
 */
public class CacheStoreInitializer {

    private static final String TAG = "mtopsdk.CacheStoreInitializer";

    /** 全局Android Context */
    public static Context context;

    /** 标记是否已经初始化CacheStore的完成标记 */
    public static volatile boolean isInited = false;

    /** 初始化时需要序列化处理 */
    private static Lock lock = new ReentrantLock();

    /**
     * cache 数据文件所在目录
     */
    public static String dir = "";

    /**
     * 具体的初始化实现
     *
     * @param context Android Context
     * @param dir cache 数据文件所在目录
     */
    private static void init(Context context, String dir) {
        // isInited is set only when the store reports it is initialized; it stays false when
        // MultiNBCache.init returns false or an exception is thrown, so a later checkInit will try again.
        try {
            //初始化
            boolean initResult = MultiNBCache.isInited();
            if (!initResult) {
                initResult = MultiNBCache.init(dir, context);
            }
            isInited = initResult;
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "[init]CacheStore init. initResult=" + initResult);
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[init] init CacheStore error.---" + e.toString());
        }

    }

    /**
     * 检查CacheStore是否已经初始化完成，未初始化且不在主线程时尝试初始化。
     *
     * @return true表示CacheStore已经初始化；false表示CacheStore未初始化或初始化失败
     */
    public static boolean checkInit() {
        // Initialization is never run on the main thread, which keeps blocking store setup off the
        // UI thread. Main-thread callers get false until a background thread has inited.
        if (!isInited && !MtopUtils.isMainThread()) {
            try {
                // Waits at most two seconds for the lock. On timeout it falls through and returns
                // the current isInited, which is usually false, instead of blocking further.
                if (lock.tryLock(2, TimeUnit.SECONDS)) {
                    try {
                        // Checked again under the lock, because another thread may have finished
                        // init while this one was waiting.
                        if (!isInited) {
                            init(context, dir);
                        }
                    } catch (Throwable e) {
                        TBSdkLog.e(TAG, "[checkInit]  checkInit error.---" + e.toString());
                    } finally {
                        lock.unlock();
                    }
                }
            } catch (InterruptedException e) {
                TBSdkLog.w(TAG, "[checkInit] try lock InterruptedException.", e);
            }
        }
        // Because isInited is volatile, threads that skip the lock still see a completed init.
        return isInited;
    }

}
