/*
 * Preloads cached workbench page data on a background executor behind an A/B switch. It loads the
 * stored page protocol and publishes it in ComponentCacheManager's protocol map. It copies each
 * component's cached JSON into the component data map, keyed by page name plus component type, and
 * pre-renders each component's template.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.cyber.repository.ILocalCache;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import logging.AppLog;
import logging.TaskExecutor2;
import app.cyber.render.ComponentCacheManager;

public class InitWorkbenchCacheTask extends BaseLaunchTask {

    public InitWorkbenchCacheTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        preLoadWorkbenchData();
    }

    private void preLoadWorkbenchData() {
        // run only queues the work, so the caches may still be empty when the launch task
        // completes.
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String UTABTEST_GROUP = "AB_";
                final String UTABTEST_PROTOCOL = "202406271722_940";
                DefaultVariationGroup control = new DefaultVariationGroup(UTABTEST_GROUP, UTABTEST_PROTOCOL);
                // The variation group is registered before its value is read, so the lookup below
                // has a group to consult.
                ExperimentManager2.put(control);
                // The default is "true", so the preload runs unless the experiment returns some
                // other value.
                String status = ExperimentManager2.getValue(UTABTEST_GROUP, UTABTEST_PROTOCOL, "isNewExp", "true");
                if ("true".equals(status)) {
                    AppLog.logDebug("cyberCache", "preLoad workbench Data MyWorkbenchFragment");
                    ComponentCacheManager cacheManager = ComponentCacheManager.INSTANCE;
                    PageProtocol pageProtocol = cacheManager.loadPageProtocol("MyWorkbenchFragment", "MyWorkbenchFragmentpegasus_1886702");
                    ILocalCache localCache = cacheManager.getLocalCache("MyWorkbenchFragment");
                    AppLog.logDebug("cyberCache", "preLoad workbench Data " + "pageProtocol " + pageProtocol);
                    // A null protocol means nothing is cached or pre-rendered, and only the done
                    // log is written.
                    if (pageProtocol != null) {
                        cacheManager.getPageProtocols().put("MyWorkbenchFragmentpegasus_1886702", pageProtocol);
                        List<ComponentProtocol> components = pageProtocol.getComponents();
                        if (components != null) {
                            for (ComponentProtocol componentProtocol : components) {
                                if (localCache != null) {
                                    // Components of type v8_guess_prefer_tab get no cached data
                                    // copied, but are still pre-rendered below.
                                    if (!Objects.equals(componentProtocol.getComponentType(), "v8_guess_prefer_tab")) {
                                        JSONObject jsonObject = localCache.getJsonObject("MyWorkbenchFragment" + componentProtocol.getComponentType(), null);
                                        if (jsonObject != null) {
                                            // The key joins page name and type, so a component
                                            // type "banner" would be stored under
                                            // "MyWorkbenchFragmentbanner".
                                            ComponentCacheManager.INSTANCE.getComponentDataMap().put("MyWorkbenchFragment" + componentProtocol.getComponentType(), jsonObject);
                                        }
                                    }
                                }
                                // Pre-rendering runs for every component, even when localCache is
                                // null or the type is excluded above.
                                ComponentCacheManager.INSTANCE.preRenderTemplateDefault("MyWorkbenchFragment", componentProtocol);
                            }
                        }

                    }
                    AppLog.logDebug("cyberCache", "preLoad workbench Data " + "pageProtocol " + "done ");
                }
            }
        });

    }
}
