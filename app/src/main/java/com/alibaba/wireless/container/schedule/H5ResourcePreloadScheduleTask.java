/*
 * Fetches a list of resource URLs from the network when an event of type 0 fires, and downloads
 * them into the shared ResourceCache. The runnable ignores the event and calls
 * sendResourceRequest, which blocks on NetService.syncConnect. It reads data.cdnList from the JSON
 * result as a list of strings and passes that list to ContainerResourceMgr with a
 * FileToStringConverter. When the manager reports the converted map, each non-empty string value
 * is stored in ResourceCache under its key. Nothing reaches the cache on a failed request, an
 * unparsable list, an empty list or a null converted map.
 */
package com.alibaba.wireless.container.schedule;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.res.ContainerResourceMgr;
import com.alibaba.wireless.container.res.IResListDownloadListener;
import app.convert.FileToStringConverter;
import com.alibaba.wireless.container.zenlarex.preload.request.H5ResourcePreloadRequest;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.zenlarex.pagecache.intercept.cache.ResourceCache;

import java.util.List;
import java.util.Map;
import scheduleevent.TaskEvent;

/**
 * H5资源预下载：下载的资源写入ResourceCache
 */

public class H5ResourcePreloadScheduleTask extends BaseTask {
    public H5ResourcePreloadScheduleTask(ScheduleRunnable scheduleRunnable, ITriggerPointMatcher triggerPointMatcher) {
        super(scheduleRunnable, triggerPointMatcher);
    }

    /**
     * The matcher accepts only trigger type 0; the runnable ignores the trigger point and fetches
     * the URL list itself.
     */
    public static H5ResourcePreloadScheduleTask build() {
        // 定义任务内容
        ScheduleRunnable task = new ScheduleRunnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run(TaskEvent triggerPoint) {
                // With key "1" supported, run and its trigger point go to surgeon$dispatch.
                // Otherwise the trigger point is never read and the whole request-and-download
                // sequence starts on the calling thread.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, triggerPoint});
                    return;
                }
                // 请求url list，下载资源
                sendResourceRequest();
            }

            @Override
            public String getTaskName() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return "H5ResourcePreloadTask";
            }
        };

        // 定义触发条件
        ITriggerPointMatcher matcher = new ITriggerPointMatcher() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean match(TaskEvent triggerPoint) {
                // Same dispatch rule as in run: a supported key "1" replaces the type check with
                // the dispatched Boolean.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, triggerPoint});
                }
                final int type = triggerPoint.getType();
                // Type 0 is the only accepted value. No URI or payload is inspected because the
                // work does not depend on the event's contents.
                if (type == 0) {
                    return true;
                }
                return false;
            }
        };
        return new H5ResourcePreloadScheduleTask(task, matcher);
    }

    /**
     * Blocks the calling thread: syncConnect waits for the network result before the downloads are
     * handed to ContainerResourceMgr.
     */
    private static void sendResourceRequest() {
        // No fields are set on the request here, so whatever the H5ResourcePreloadRequest class
        // defines by default decides what is asked for.
        H5ResourcePreloadRequest request = new H5ResourcePreloadRequest();
        // Passing JSONObject.class is what makes the result data a JSONObject, which the cast in
        // the try block relies on.
        NetRequest netRequest = new NetRequest(request, JSONObject.class);
        NetResult response = ((NetService) ServiceManager.get(NetService.class)).syncConnect(netRequest);
        // A null response or an unsuccessful API result ends here with nothing downloaded or
        // cached.
        if (response != null && response.isApiSuccess()) {
            List<String> urls = null;
            // Expects data.cdnList to hold a JSON array string of URLs; a missing level or
            // malformed value throws and leaves urls null.
            try {
                JSONObject jsonObject = (JSONObject) response.getData();
                JSONObject data = jsonObject.getJSONObject("data");
                String cdnList = data.getString("cdnList");
                // For example, a cdnList of ["a.js","b.css"] yields a two-element list. A cdnList
                // of [] yields an empty list, which the check below rejects just like null.
                urls = JSONArray.parseArray(cdnList, String.class);
            } catch (Exception e) {
                Log.e("H5ResourcePreload", e.getMessage());
            }
            // A null or empty list skips the download call entirely.
            if (urls == null || urls.isEmpty()) {
                return;
            }
            // The FileToStringConverter makes the manager's converted callback receive String
            // values, which is the form ResourceCache.putRes takes.
            ContainerResourceMgr.getInstance().downloadResourceList(
                    urls,
                    new IResListDownloadListener<String>() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void onResourceListDownload(Map<String, String> resourceMap) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "1")) {
                                surgeon.surgeon$dispatch("1", new Object[]{this, resourceMap});
                                return;
                            }
                        }

                        @Override
                        public void onResourceListConverted(Map<String, String> resourceMap) {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "2")) {
                                surgeon.surgeon$dispatch("2", new Object[]{this, resourceMap});
                                return;
                            }
                            // A null converted map means there is nothing to cache, so the loop is
                            // skipped.
                            if (resourceMap == null) {
                                return;
                            }
                            // Each key is stored with its converted content; null or empty values
                            // are skipped, so no empty entry is put.
                            for (String key : resourceMap.keySet()) {
                                String resCache = resourceMap.get(key);
                                if (!TextUtils.isEmpty(resCache)) {
                                    // Entries go into the ResourceCache singleton, so other code
                                    // reading that cache by the same key sees the downloaded
                                    // content.
                                    ResourceCache.getInstance().putRes(key, resCache);
                                }
                            }
                        }
                    },
                    new FileToStringConverter(),
                    true
            );
        }
    }
}
