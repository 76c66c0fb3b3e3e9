/*
 * Preloads data for one page URL as an MTaskMgr task, blocking its thread during the waits. It
 * skips URLs that need a login when no sid is present. When check is on, it also skips a URL that
 * already ran for the same session. URLs marked by query parameters as ROC pages have their page
 * config fetched through "weexroc.page", with a wait of up to 5 seconds. Combine dependencies that
 * have a cdn url, no inline template and no RocCache entry are then loaded through
 * RocCdnlistHelper. All other URLs get their AIR config fetched through a "weexroc.air" command,
 * unless it is already cached.
 */
package com.alibaba.wireless.weex.data.preload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.mx.pretasks.IMTask;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.RocCache;
import com.alibaba.wireless.weex.data.RocCdnlistHelper;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class URLPreloadTask implements IMTask {
    /**
     * 页面loadurl：url+sid
     */
    private static final LruCache<String,String> mLRUCache = new LruCache<String, String>(20){
        @Override
        protected int sizeOf(String key, String value) {
            //每条数据当一条处理
            return 1;
        }
    };

    private final ChildURLSettings childURLSettings;
    private final boolean check;//考虑重复请求，做判断
    private String serviceId;
    private final boolean fsDataLoad;
    /**
     * checkUrl turns on the duplicate check against the shared LRU.
     */
    public URLPreloadTask(ChildURLSettings childURLSettings,String serviceId,boolean checkUrl,boolean fsDataLoad){
        this.childURLSettings = childURLSettings;
        this.check = checkUrl;
        this.serviceId = serviceId;
        this.fsDataLoad = fsDataLoad;
    }

    @Override
    public void run() {
        String url = childURLSettings.url;
        if (TextUtils.isEmpty(url)){
            return;
        }

        // Stays "" when LoginStorage has no instance, giving a key of just the URL hash.
        String sid = "";
        LoginStorage loginStorage = LoginStorage.getInstance();
        if (loginStorage != null){
            sid = loginStorage.getSid();
        }

        String key = MD5.getNewMD5(url) + sid;
        //该任务必须登陆，且当前没有登陆，则跳过本次任务
        if (childURLSettings.requirelogin && TextUtils.isEmpty(LoginStorage.getInstance().getSid())){
            Log.d("roc_service","该任务必须登陆 , url : " + childURLSettings.url + " , 当前未登录，不执行");
            return;
        }else if (check && mLRUCache.get(key) != null){
            Log.d("roc_service","已经运行过，不再加载 , url : " + url);
            return;
        }else if (check){
            // The key is recorded before any fetch, so a preload that later fails or times out
            // still blocks repeats.
            mLRUCache.put(key,url);
        }

        // url中包含 tb_wh_weex='true' && wx_cmsid=xx 或 wh_weex='true' && wx_pid=xx 时预拉取ROC页面配置，否则预拉取AIR配置
        boolean needPageLoad = true;
        Uri uri = Uri.parse(url);
        boolean tb_wh_weex = "true".equals(uri.getQueryParameter(RocAirInterceptor.TB_WH_WX));
        // The AIR branch runs only when neither parameter pair fully matches. For example,
        // "wh_weex=true" without "wx_pid" goes to AIR.
        if ((!tb_wh_weex || TextUtils.isEmpty(uri.getQueryParameter(RocAirInterceptor.WX_CMSID)))
                && (!"true".equals(uri.getQueryParameter(RocAirInterceptor.WH_WX))
                || TextUtils.isEmpty(uri.getQueryParameter(RocAirInterceptor.WX_PID)))){
            String identidy = AirHelper.getAirIdentity(url);
            // The command receives the original URL and is sent only when no AIR cache exists for
            // the identity.
            if (TextUtils.isEmpty(RocCache.getInstance().getAirCache(identidy))){
                DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.air/" + identidy), url);
                Log.i("roc_service","预拉取AIR配置 , url : " + url);
            }else {
                Log.i("roc_service","缓存已存在 , 不再拉取 , url : " + url);
            }
            needPageLoad = false;
        }

        if (needPageLoad == true){
            DApiConfig dApiConfig = new DApiConfig();
            // Passes the parsed config from the callback thread to this thread. Failed responses,
            // and configs without combine dependencies, are never queued, so the poll below waits
            // the full 5 seconds and returns null.
            final LinkedBlockingQueue<PageConfigDO> queue = new LinkedBlockingQueue<PageConfigDO>();
            dApiConfig.callback = new IDResponseCallback() {
                @Override
                public void onDataArrive(DResponse dResponse) {
                    if (dResponse.success == true){
                        PageConfigDO pageConfigDO = JSON.parseObject(dResponse.data,PageConfigDO.class);
                        if (pageConfigDO.getCombineDependencies() != null && pageConfigDO.getCombineDependencies().size()>0){
                            queue.add(pageConfigDO);
                        }
                    }
                }
            };

            DServiceDispatcher.getInstance().getApiLibrary().asyncExe("weexroc.page",url,dApiConfig);
            try {
                Log.i("roc_service","预拉取ROC页面配置成功 , url : " + url);

                PageConfigDO pcdo = queue.poll(5,TimeUnit.SECONDS);
                if (pcdo != null && pcdo.getCombineDependencies() != null && pcdo.getCombineDependencies().size() > 0){
                    final List<CombineDependDO> dependList = new ArrayList<CombineDependDO>();
                    final List<CombineDependDO> downloadlist = new ArrayList<CombineDependDO>();
                    long timer = System.currentTimeMillis();
                    for (CombineDependDO combineDependDO : pcdo.getCombineDependencies()) {
                        // Only dependencies that must be downloaded are checked: they have a cdn
                        // url and no inline template.
                        if (!TextUtils.isEmpty(combineDependDO.getCdnurl()) && TextUtils.isEmpty(combineDependDO.getTemplateStr())) {
                            dependList.add(combineDependDO);
                        }
                    }
                    // One count per dependency; the cache lookups run in parallel on the thread
                    // pool.
                    final CountDownLatch downLatch = new CountDownLatch(dependList.size());
                    for (final CombineDependDO combineDependDO : dependList) {
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(RocCache.getInstance().getCache(combineDependDO.getCdnurl()))) {
                                    synchronized (downloadlist) {
                                        downloadlist.add(combineDependDO);
                                    }
                                }
                                downLatch.countDown();
                            }
                        });
                    }

                    try {
                        // The wait is bounded at 2 seconds, so lookups that finish later are
                        // left out of the snapshot that is read.
                        downLatch.await(2, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final List<CombineDependDO> loadList;
                    synchronized (downloadlist) {
                        // The copy is taken under the lock, so lookups that finish after the
                        // timeout cannot change the list handed to the loader.
                        loadList = new ArrayList<CombineDependDO>(downloadlist);
                    }
                    Log.v("roc_service","读取js缓存耗时 " + (System.currentTimeMillis() - timer) + " , url " + url);

                    Log.i("roc_service","预拉取ROC页面 " + loadList.size() + " 个不存在的module");

                    if (loadList.size() > 0){
                        //预拉取js缓存
                        RocCdnlistHelper.loadcdnlist(DServiceDispatcher.getInstance().getApiLibrary(), loadList, false, new RocCdnlistHelper.OnCdnlistCallback() {
                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String taskName() {
        // Reported name of this task for MTaskMgr.
        return "PreloadChildTask";
    }
}
