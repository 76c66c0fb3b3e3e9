/*
 * Preloads ROC templates at launch. execute sets up RocServiceSettings from Spacex, then either
 * sends a jspush command to DServiceDispatcher for the new container or fetches the template URL
 * list from the server. The fetched list is handed to CombineDependUtil as a whole. URLs whose
 * template is already cached are dropped, and the rest go to ROCHelper.ensureRxTemplatesExist in
 * batches of 20. Fetches run at most once every 30 minutes.
 */
package com.alibaba.wireless.launch.init.core;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.roc.request.RocFetcher;
import com.alibaba.wireless.roc.request.mtop.TemplateUrlsRequest;
import com.alibaba.wireless.roc.request.mtop.TemplateUrlsResponse;
import com.alibaba.wireless.roc.util.CombineDependUtil;
import com.alibaba.wireless.roc.util.ROCHelper;
import com.alibaba.wireless.weex.data.RocServiceSettings;

import java.util.ArrayList;
import java.util.List;

public class RocTemplatePreloadInitTask extends BaseInitTask {

    /**
     * Set only when a response carries a result, so a failed fetch lets the next preLoad try again
     * at once.
     */
    private static long lastFetchTemplateUrlsTime = 0;

    public synchronized static void preLoad(){
        // 1800 * 1000 ms is 30 minutes. For example, a call 1,800,001 ms after the last successful
        // fetch fetches again.
        if(System.currentTimeMillis() - lastFetchTemplateUrlsTime > 1800 * 1000){
            fetchTemplateUrls();
        }
    }

    private static void fetchTemplateUrls(){
        TemplateUrlsRequest request = new TemplateUrlsRequest();
        // Synchronous remote call on the caller's thread, which holds the class lock from preLoad.
        TemplateUrlsResponse response = (TemplateUrlsResponse) RocFetcher.syncInvokeRemote(request, TemplateUrlsResponse.class).getData();
        List<String> loadUrlCollection = new ArrayList<>();

        if(response != null && response.getResult() != null){
            lastFetchTemplateUrlsTime = System.currentTimeMillis();
            List<String> templateUrls = (List) response.getResult();

            // The full list, including cached and empty entries, is handed over before filtering.
            CombineDependUtil.setBundleUrls(templateUrls);

            if(templateUrls != null && !templateUrls.isEmpty()){
                for(String templateURL : templateUrls){
                    if(!TextUtils.isEmpty(templateURL) && !hitCache(templateURL)){
                        loadUrlCollection.add(templateURL);
                    }
                }
            }
        }

        //模板按每批20个分批加载
        loadTemplates(loadUrlCollection);
    }

    /**
     * Full batches of 20 run on background threads and the final partial batch runs on the
     * caller's thread. For example, 45 URLs give two background batches of 20 and a last batch of
     * 5 run here. Each batch is copied because subList is cleared and reused.
     */
    private static void loadTemplates(List<String> templateCollection){
        if(templateCollection == null || templateCollection.size() == 0){
            return;
        }

        List<String> subList = new ArrayList<>();
        for(String url : templateCollection){
            if(!TextUtils.isEmpty(url)){
                subList.add(url);
            }

            if(subList.size() >= 20){//每一轮重新赋予一个新地址
                final List<String> requestIds = new ArrayList<>();
                requestIds.addAll(subList);
                subList.clear();

                AliThreadPool.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ROCHelper.ensureRxTemplatesExist(requestIds);
                    }
                });
            }
        }

        if(subList.size() > 0){
            ROCHelper.ensureRxTemplatesExist(subList);
        }
    }

    /**
     * A URL counts as cached when ROCHelper returns non-empty template text for it.
     */
    private static boolean hitCache(String rxTemplateUrl){
        if(TextUtils.isEmpty(rxTemplateUrl)){
            return false;
        }

        String template = ROCHelper.getRxTemplate(rxTemplateUrl);
        return !TextUtils.isEmpty(template);
    }


    @Override
    public void execute(String weexBundleLoaded) {
        // Settings are set up from Spacex before isNewContainer is read.
        RocServiceSettings.spacexsetup();
        if (RocServiceSettings.isNewContainer()) {
            // The new container gets a single jspush command instead of the template fetch and the
            // 30-minute limit.
            DServiceDispatcher.getInstance().exeCmd( Uri.parse("weexroc://weexroc.jspush/jspush"), null);
        } else {
            preLoad();
        }

    }

    @Override
    public String getTaskName() {
        return "roc_template_preload";
    }


}
