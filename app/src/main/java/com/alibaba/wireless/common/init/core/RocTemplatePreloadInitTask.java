/*
 * Downloads templates in advance. When more than 30 minutes have passed since the last successful
 * fetch, it asks the server synchronously for the template URL list, stores the full list in
 * CombineDependUtil and drops entries ROCHelper already holds. The rest go to loadTemplates, which
 * requests them in batches.
 */
package com.alibaba.wireless.common.init.core;

import android.text.TextUtils;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.request.RocFetcher;
import com.alibaba.wireless.roc.request.mtop.TemplateUrlsRequest;
import com.alibaba.wireless.roc.request.mtop.TemplateUrlsResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.roc.util.ROCHelper;

import java.util.ArrayList;
import java.util.List;

public class RocTemplatePreloadInitTask extends BaseInitTask {

    /**
     * Set only when the response has a result, so a failed request lets the next preLoad try
     * again.
     */
    private static long lastFetchTemplateUrlsTime = 0;

    public static synchronized void preLoad() {
        if (System.currentTimeMillis() - lastFetchTemplateUrlsTime > 30 * 60 * 1000) {
            fetchTemplateUrls();
        }
    }

    private static void fetchTemplateUrls() {
        TemplateUrlsRequest mtopRequest = new TemplateUrlsRequest();
        // A blocking network call that runs on the calling thread.
        NetResult result = RocFetcher.syncInvokeRemote(mtopRequest, TemplateUrlsResponse.class);
        TemplateUrlsResponse templateResponse = (TemplateUrlsResponse) result.getData();
        List<String> urls = new ArrayList<>();
        if (templateResponse != null && templateResponse.getResult() != null) {
            lastFetchTemplateUrlsTime = System.currentTimeMillis();
            List<String> templates = templateResponse.getResult();
            // The full list is stored before cached entries are filtered out.
            CombineDependUtil.setBundleUrls(templates);

            if (templates != null && !templates.isEmpty()) {
                for (String url : templates) {
                    if (!TextUtils.isEmpty(url) && !hitCache(url)) {
                        urls.add(url);
                    }
                }
            }
        }
        loadTemplates(urls);

    }

    /**
     * 加载templates
     */
    private static void loadTemplates(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        // Full batches of 20 are copied, handed to the background pool and cleared from the
        // working list. For example, 45 ids give two background batches of 20.
        final List<String> templateIds = new ArrayList<>();
        for (String id : urls) {
            if (!TextUtils.isEmpty(id)) {
                templateIds.add(id);
            }
            // The size is checked after each add, so every background batch holds exactly 20 ids.
            if (templateIds.size() >= 20) {
                final List<String> requestIds = new ArrayList<>();
                requestIds.addAll(templateIds);
                templateIds.clear();
                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ROCHelper.ensureRxTemplatesExist(requestIds);
                    }
                });
            }
        }
        // The remainder of fewer than 20 ids, such as the last 5 of 45, is requested on the
        // calling thread.
        if (templateIds.size() > 0) {
            ROCHelper.ensureRxTemplatesExist(templateIds);
        }
    }

    /**
     * 判断是否缓存命中
     */
    private static boolean hitCache(String id) {
        if(TextUtils.isEmpty(id)){
            return  false;
        }
        // An id counts as cached when ROCHelper returns a non-empty template string for it.
        String jsBundle = ROCHelper.getRxTemplate(id);
        if (!TextUtils.isEmpty(jsBundle)) {
            return true;
        } else {

            return false;
        }
    }

    @Override
    public void execute(String processName) {
        preLoad();
    }

    @Override
    public String getTaskName() {
        return "roc_template_preload";
    }

}
