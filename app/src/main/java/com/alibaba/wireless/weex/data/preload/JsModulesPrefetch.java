/*
 * Warms the in-memory RocCache with JS modules identified by cdn hashes. setcdnlist checks every
 * hash against RocCache in parallel, waits at most 5 seconds, records the missing ones in the
 * static mCdnlist, sets a run budget in maxCount, and queues a JsModulePreloadTask on MTaskMgr.
 * Each task run takes up to 30 pending hashes, sends them as "weexroc.rx", caches the modules that
 * come back and removes those hashes. The response callback then queues the next run. The three
 * static fields are shared across threads, and mCdnlist is guarded by synchronizing on itself.
 */
package com.alibaba.wireless.weex.data.preload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.mx.pretasks.MTaskMgr;
import com.alibaba.wireless.weex.data.RocCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JsModulesPrefetch {

    private static final String TAG = "JsModulesPrefetch";

    /**
     * Hashes still waiting to be fetched. Entries leave only when a response returns them.
     */
    private static List<String> mCdnlist = new ArrayList<String>();
    /**
     * Set by the first setcdnlist call and cleared only by a task that finds nothing left to do,
     * so calls made in between return at once.
     */
    private static boolean isRunning = false;
    /**
     * Number of task runs still allowed. setcdnlist recomputes it and each run decrements it.
     */
    private static int maxCount = 30;

    //多个模块cdn hash list
    public static void setcdnlist(final List<String> cdnlist) {
        //保证只运行一次
        if (isRunning) {
            return;
        }
        isRunning = true;
        synchronized (mCdnlist) {
            mCdnlist.clear();
        }
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                final List<String> notExistCdnlist = new ArrayList<String>();
                // One count per hash. For an empty list the count is 0 and await returns
                // immediately.
                final CountDownLatch downLatch = new CountDownLatch(cdnlist.size());
                for (int i = 0; i < cdnlist.size(); i++) {
                    final String cdn = cdnlist.get(i);
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            if (RocCache.getInstance().getCache(cdn) == null) {
                                synchronized (notExistCdnlist) {
                                    notExistCdnlist.add(cdn);
                                }
                            }
                            downLatch.countDown();
                        }
                    });
                }
                try {
                    // After the 5-second timeout the code carries on with whatever misses were
                    // collected by then.
                    downLatch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "预加载jsmoduel到内存" + " , size : " + RocCache.getInstance().getLruSize()/1024 + " Kb");
                // The budget grows with the work. For 95 misses it is 95/30 + 5 = 8 runs, and from
                // 300 misses upward it stays at the cap of 15.
                maxCount = notExistCdnlist.size() / 30 + 5;
                if (maxCount >= 15) {
                    maxCount = 15;
                }
                synchronized (mCdnlist) {
                    mCdnlist.addAll(notExistCdnlist);
                    Log.d(TAG, "预推了 " + mCdnlist.size() + " 个不存在的js module");
                }
                // The first run is queued even when no hashes are missing; that run then finds the
                // list empty, clears isRunning and stops.
                MTaskMgr.getInstance().addTask(new JsModulePreloadTask());
                MTaskMgr.getInstance().start();
            }
        });
    }

    /**
     * One batch step of the prefetch chain. Each run queues its successor from the response
     * callback instead of looping.
     */
    private static class JsModulePreloadTask implements IMTask {
        @Override
        public void run() {
            // Ends the chain and clears isRunning, which lets the next setcdnlist call start a new
            // pass.
            if (mCdnlist == null || mCdnlist.size() == 0 || maxCount <= 0) {
                isRunning = false;
                Log.d(TAG, "JsModulePreloadTask ，运行结束");
                return;
            }
            // The budget is spent before the request, so failed responses count toward it as well.
            maxCount--;
            final List<String> batch = new ArrayList<String>();
            synchronized (mCdnlist) {
                // Takes the first 30 entries. Hashes the server does not return stay at the front
                // of the list and are sent again in later runs until the budget runs out.
                if (mCdnlist.size() <= 30) {
                    batch.addAll(mCdnlist);
                } else {
                    for (int i = 0; i < 30 && i < mCdnlist.size(); i++) {
                        batch.add(mCdnlist.get(i));
                    }
                }
            }

            final long loadCndtime = System.currentTimeMillis();
            DApiConfig dApiConfig = new DApiConfig();
            dApiConfig.callback = new IDResponseCallback() {
                @Override
                public void onDataArrive(DResponse dResponse) {
                    long loadTime = System.currentTimeMillis() - loadCndtime;
                    if (dResponse.success) {
                        //获取jsModules 并将请求过的从mCdnlist中删除
                        JSONObject jsonObject = JSON.parseObject(dResponse.data);
                        Log.v(TAG, "loadCdnlistTime : " + loadTime + " ms , 加载了 " + jsonObject.keySet().size() + " 个js moduel");
                        for (String key : jsonObject.keySet()) {
                            synchronized (mCdnlist) {
                                mCdnlist.remove(key);
                            }
                        }
                        long saveCacheTime = System.currentTimeMillis();
                        for (String key : jsonObject.keySet()) {
                            RocCache.getInstance().putInnerCache(key, jsonObject.getString(key));
                        }
                        Log.d(TAG, "差量更新 js moduel 到内存" + " , size : " + RocCache.getInstance().getLruSize()/1024 + " Kb");
                        Log.v(TAG, "保存js缓存耗时 : " + (System.currentTimeMillis() - saveCacheTime) + " , size = " + jsonObject.size());
                    } else {
                        Log.v(TAG, "err : " + dResponse.errCode + " , msg : " + dResponse.errMsg);
                    }
                    // isRunning is cleared only at the top of run, before any request, so in
                    // practice a run is requeued after every response, whether it succeeded or
                    // failed. The next run's own check ends the chain.
                    if (maxCount > 0 || isRunning) {
                        //递归
                        MTaskMgr.getInstance().addTask(new JsModulePreloadTask());
                        MTaskMgr.getInstance().start();
                    }
                }
            };
            //调用mtop接口并将多个cdn hash list提交给服务端
            DServiceDispatcher.getInstance().getApiLibrary().asyncExe("weexroc.rx", batch, dApiConfig);
        }

        @Override
        public String taskName() {
            return "JsModulePreloadTask";
        }
    }
}
