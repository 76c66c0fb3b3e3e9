/*
 * Fills the empty JS bundle text of CombineDependDO entries by downloading their CDN urls.
 * loadcdnlist queues backup on the single-thread pool. backup picks the entries still missing a
 * bundle, splits them into batches and starts one asynchronous "weexroc.rx" call per batch on the
 * general pool. It then blocks on a CountDownLatch until each batch callback has counted down, and
 * retries up to three rounds. Downloaded text is written into the shared entries in place and also
 * stored in RocCache from a separate task. Task does the same for a single entry with a plain HTTP
 * GET through the Weex http adapter, counting down a latch it is given.
 */
package com.alibaba.wireless.weex.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 给cdnlist,将其中jsbundle填充
 */
public class RocCdnlistHelper {

    private static final String TAG = "RocCdnlistHelper";

    /**
     * usebackup is ignored; loading always runs backup on the single-thread pool, so calls are
     * serialized.
     */
    public static void loadcdnlist(final DApiLibrary api, final List<CombineDependDO> list,
            boolean usebackup, final OnCdnlistCallback callback) {
        // backup runs on this pool thread, so onFinished is also delivered there and not on the
        // caller's thread.
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                backup(api, list, callback);
            }
        });
    }


    /**
     * Entries of list are changed in place and read again after each round. The list must not be
     * null, and callback must be non-null because onFinished is called on it directly.
     */
    private static void backup(final DApiLibrary api, final List<CombineDependDO> list, final OnCdnlistCallback callback) {
        // Up to 3 rounds; each round only re-requests entries that still have an empty bundle and
        // a non-empty CDN url.
        int retry = 3;

        while (retry-- > 0) {
            // Rebuilt every round, so entries filled in an earlier round drop out and only the
            // gaps are requested again.
            List<CombineDependDO> cdnlist = new ArrayList<CombineDependDO>();
            for (CombineDependDO c : list) {
                if (TextUtils.isEmpty(c.getTemplateStr())) { // jsbundle 为空
                    if (!TextUtils.isEmpty(c.getCdnurl())) { // cdn地址非空
                        cdnlist.add(c);
                    }
                }
            }

            int batchesSize = 20;
            // Examples: 25 urls give batches of 13, so 2 batches; 40 give 14, so 3 batches; 60
            // give 30, so 2 batches.
            if (cdnlist.size() < 20) {
                // 小于 20 个 cdn ，一组 20
                batchesSize = 20;
            } else if (cdnlist.size() < 30) {
                // 20 ~ 29 个 cdn ，一组 1/2
                batchesSize = cdnlist.size() / 2 + 1;
            } else if (cdnlist.size() < 50) {
                // 30 ~ 49 个 cdn ，一组 1/3
                batchesSize = cdnlist.size() / 3 + 1;
            } else {
                // 50 个以上，一组 30
                batchesSize = 30;
            }
            List<List<CombineDependDO>> batchesList = new ArrayList<>();
            List<CombineDependDO> batch = new ArrayList<>();
            // Trace for 25 pending urls with batchesSize 13: i = 0 and i = 13 start new batches,
            // giving sizes 13 and 12.
            for (int i = 0; i < cdnlist.size(); i++) {
                // Starts a new batch every batchesSize items, so only the last batch can be
                // smaller.
                if (i % batchesSize == 0) {
                    batch = new ArrayList<>();
                    // The batch is added as soon as it is created, and later items are added
                    // through the same reference.
                    batchesList.add(batch);
                }
                batch.add(cdnlist.get(i));
            }

            // 分批下载 cdn 开始
            long currentTimeMillis = System.currentTimeMillis();
            // One count per batch; with no pending urls the count is 0 and await returns at once.
            final CountDownLatch downLatch = new CountDownLatch(batchesList.size());

            // 分批并发下载
            for (int i = 0; i < batchesList.size(); i++) {
                final List<CombineDependDO> finallist = batchesList.get(i);
                // This url list is the whole request argument for the batch, and it is passed to
                // asyncExe.
                final List<String> uris = new ArrayList<>();

                for (CombineDependDO cddo : finallist) {
                    if (!TextUtils.isEmpty(cddo.getCdnurl())) {
                        uris.add(cddo.getCdnurl());
                    }
                }

                // Each batch starts from its own pool task, so batches download at the same time
                // while this thread waits in await.
                AliThreadPool.instance().runTaskNow(new Runnable() {
                    @Override
                    public void run() {
                        final long currentTimeMillis = System.currentTimeMillis();
                        DApiConfig apicfg = new DApiConfig();
                        apicfg.callback = new IDResponseCallback() {
                            @Override
                            public void onDataArrive(DResponse dResponse) {
                                try {
                                // On a failed response nothing is filled in, so that batch's
                                // entries stay empty and are requested again in the next round.
                                if (dResponse.success) {
                                    // Response keys are CDN urls, matched back to entries in this
                                    // batch by equal url.
                                    final JSONObject data = JSON.parseObject(dResponse.data);
                                    for (String key : data.keySet()) {
                                        for (CombineDependDO c : finallist) {
                                            // Every entry with an equal url gets the text, so
                                            // duplicate urls in a batch are all filled from one
                                            // key.
                                            if (key.equals(c.getCdnurl())) {
                                                // 关联上了
                                                c.setTemplateStr(data.getString(key));
                                            }
                                        }
                                    }

                                    // 存储放子线程
                                    AliThreadPool.instance().runTaskNow(new Runnable() {
                                        @Override
                                        public void run() {
                                            long start = System.currentTimeMillis();
                                        // Every key in the response is cached, including ones that
                                        // matched no entry. RocCache.putCache skips empty values.
                                        for (String key : data.keySet()) {
                                            RocCache.getInstance().putCache(key, data.getString(key));
                                        }
                                            Log.v("roc_service", "保存js缓存耗时 : " + (System.currentTimeMillis() - start) + " , size = " + data.size());
                                        }
                                    });
                                }
                                } finally {
                                // Counted down on failure too; if the callback never arrives,
                                // await blocks this loop forever.
                                downLatch.countDown();
                                }
                            }
                        };
                        // The result comes only through apicfg.callback, and that callback is the
                        // only place this batch's latch count is released.
                        api.asyncExe("weexroc.rx", uris, apicfg);
                    }
                });
            }

            // 阻塞等待所有批次下载完成
            try {
                // The wait has no timeout. If it is interrupted, the catch logs the exception and
                // the result check below still runs on whatever has been filled so far.
                downLatch.await();
                Log.v("roc_service", "分 " + batchesList.size() + " 批次下载cdn , 加载 " + cdnlist.size() + " 个cdn , 耗时 : "
                        + (System.currentTimeMillis() - currentTimeMillis));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 判断下载结果
            boolean succ = true;
            // Success only when every entry with a CDN url has a bundle; after 3 failed rounds
            // onFinished is never called.
            for (CombineDependDO c : list) {
                // Entries without a CDN url never count against success, so a list with no urls
                // succeeds in the first round.
                if (!TextUtils.isEmpty(c.getCdnurl())) {
                    if (TextUtils.isEmpty(c.getTemplateStr())) {
                        succ = false;
                        Log.w("roc_service", "load cdnlist faild , cdn is empty : " + c.getCdnurl());
                        break;
                    }
                }
            }
            // Leaving through break skips the remaining retries. After three failed rounds, the
            // caller gets no callback and no error.
            if (succ) {
                callback.onFinished();
                break;
            }
        }
    }

    /**
     * 单条的任务
     */
    static class Task implements Runnable {
        /**
         * The single entry this task loads. Its bundle field is written from the http callback
         * thread.
         */
        private CombineDependDO dependDO;
        /**
         * Shared with the code that waits, so that it can tell when this request has ended.
         */
        private CountDownLatch downLatch;

        public Task(CountDownLatch downLatch, CombineDependDO dependDO) {
            this.dependDO = dependDO;
            this.downLatch = downLatch;
        }

        @Override
        public void run() {

            final long time = System.currentTimeMillis();
            WXRequest request = new WXRequest();
            request.method = "GET";
            request.paramMap = new HashMap<String, String>();
            request.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(AppUtil.getApplication(), WXEnvironment.getConfig()));
            request.timeoutMs = 5000;
            request.url = dependDO.getCdnurl();
            // The outcome arrives only through onHttpFinish; the start, header and progress
            // callbacks do nothing.
            WXSDKManager.getInstance().getIWXHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
                @Override
                public void onHttpStart() {
                    // ignore;
                }

                @Override
                public void onHeadersReceived(int i, Map<String, List<String>> map) {
                    // ignore;
                }

                @Override
                public void onHttpUploadProgress(int i) {
                    // ignore;
                }

                @Override
                public void onHttpResponseProgress(int i) {
                    // ignore;
                }

                @Override
                public void onHttpFinish(WXResponse response) {

                    // Logs the elapsed time measured from just before the request was built.
                    Log.v(TAG, "耗时 : " + (System.currentTimeMillis() - time) + " ms , url : " + dependDO.getCdnurl());

                    // Only status "200" with a body counts as loaded; the bytes are decoded with
                    // the platform default charset.
                    if (response != null && response.originalData != null
                            && TextUtils.equals("200", response.statusCode)) {
                        // 说明是可用的
                        final String jsbundle = new String(response.originalData);
                        // The entry is filled before countDown, so a thread released by the latch
                        // sees the bundle. The cache write runs on another task and may finish
                        // later.
                        dependDO.setTemplateStr(jsbundle);

                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            @Override
                            public void run() {
                                // Cached under the CDN url as the key, which matches how backup
                                // stores response keys, so both paths can fill the same entry.
                                RocCache.getInstance().putCache(dependDO.getCdnurl(), jsbundle);
                            }
                        });
                    }

                    // Runs on every finish, so the latch is released even for failed requests.
                    downLatch.countDown();
                }
            });
        }
    }

    /**
     * Carries no data and has no failure method. Callers learn of success only through onFinished,
     * which is called on the single-thread pool.
     */
    public static interface OnCdnlistCallback {
        void onFinished();
    }
}
