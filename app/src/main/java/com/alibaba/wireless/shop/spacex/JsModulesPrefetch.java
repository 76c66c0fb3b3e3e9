/*
 * Requests JS modules by name in batches through an asynchronous data-center API and drops each
 * module the response reports, until nothing is pending or a batch budget runs out. setcdnlist
 * fills the shared pending list on the thread pool and queues the first task. Each task sends up
 * to 30 names, and its response callback queues the next task. Every task shares the static list,
 * the running flag and the remaining-batch count.
 */
package com.alibaba.wireless.shop.spacex;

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

import java.util.ArrayList;
import java.util.List;

public class JsModulesPrefetch {
    private final static String TAG = "ShopJsModulesPrefetch";
    private static List<String> mCdnlist = new ArrayList<String>();

    public  static void prefetchurl(String url){

    }
    /**
     * Ignored while a run is active. The list is cleared at once and then refilled asynchronously
     * from a copy of the caller's list.
     */
    public  static void setcdnlist(final List<String>cdnlist)  {
        if(isRunning){
            return;
        }

        isRunning = true;
        synchronized (mCdnlist){
            mCdnlist.clear();
        }

        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                List<String> pending = new ArrayList<String>(cdnlist);


                // The budget allows five batches beyond those needed at 30 per batch. For example,
                // 100 modules give 100/30 + 5 = 8 batches.
                maxCount = pending.size()/30 + 5;
                synchronized (mCdnlist){
                    mCdnlist.addAll(pending);
                    Log.d(TAG,"预推了 " + mCdnlist.size() + " 个不存在的js module");
                }
                MTaskMgr.getInstance().addTask(new JsModulePreloadTask());
                MTaskMgr.getInstance().start();


            }
        });

    }

    private static boolean isRunning = false;


    public static class JsModulePreloadTask implements IMTask {

        private JsModulePreloadTask() {
        }

        @Override
        public void run() {
                // This is the only place that clears the running flag, so setcdnlist accepts a new
                // list only after a task ends here.
                if(null == mCdnlist || mCdnlist.size() == 0 || maxCount <= 0){
                    isRunning = false;
                    Log.d(TAG,"JsModulePreloadTask ，运行结束");
                    return;
                }
                maxCount --;
                // 每批最多取 30 个 module
                final List<String> cdnlist = new ArrayList<String>();
                synchronized (mCdnlist){
                    if(mCdnlist.size() <= 30){
                        cdnlist.addAll(mCdnlist);
                    }else{
                        for(int i = 0 ;  i < 30 && i < mCdnlist.size() ; i++){
                            cdnlist.add(mCdnlist.get(i));
                        }
                    }
                }

                final long loadCndtime = System.currentTimeMillis();
                DApiConfig apiConfig = new DApiConfig();
                apiConfig.callback = new IDResponseCallback() {
                    @Override
                    public void onDataArrive(DResponse dResponse) {
                        long loadTime = System.currentTimeMillis() - loadCndtime;
                        if(dResponse.success){
                            JSONObject jsonObject = JSON.parseObject(dResponse.data);
                            com.alibaba.wireless.core.util.Log.v(TAG,"loadCdnlistTime : " + loadTime  + " ms , 加载了 " + jsonObject.keySet().size()+ " 个js moduel");
                            // Each key of the returned JSON object counts as a loaded module and
                            // is removed. Names that are not returned, and the whole batch on
                            // failure, stay pending and are sent again later, each time using up
                            // budget.
                            for(String module : jsonObject.keySet()){
                                synchronized (mCdnlist){
                                    mCdnlist.remove(module);
                                }

                            }
                        }else{
                            com.alibaba.wireless.core.util.Log.v(TAG,"err : " + dResponse.errCode +  " , msg : " + dResponse.errMsg);

                        }
                        // isRunning is still true at this point, so another task is always queued;
                        // the check at the top of run ends the chain.
                        if(maxCount > 0 || isRunning) {
                            MTaskMgr.getInstance().addTask(new JsModulePreloadTask());
                            MTaskMgr.getInstance().start();
                        }

                    }
                };
                DServiceDispatcher.getInstance().getApiLibrary().asyncExe("weexroc.rx", cdnlist,apiConfig);


        }

        @Override
        public String taskName() {
            return "JsModulePreloadTask";
        }
    }

    /**
     * setcdnlist overwrites this value before the first task runs.
     */
    private static int maxCount = 30;

}
