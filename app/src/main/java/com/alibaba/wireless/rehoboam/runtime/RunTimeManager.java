/*
 * Keeps one process-wide registry of running task workers keyed by list id, fed from three
 * sources: the container cache restored when the singleton is built, the list fetched by
 * checkAndStart, and pushed JSON messages handed to addTask. Each source goes through startNode,
 * which asks WorkerFactory for a worker only when none exists for that list id. Task list data
 * lives in a ListDataManager reached through synchronized getters and setters. A separate remote
 * fetch fills a scene-name to Android-page map that getScenePackageName reads.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.behavior.plugin.DataTrackPlugin;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.RhbBussiness;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;
import com.alibaba.wireless.rehoboam.runtime.worker.NativeWorker;
import com.alibaba.wireless.rehoboam.runtime.worker.WorkerFactory;
import com.alibaba.wireless.rehoboam.utils.AbUtils;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.orange.candidate.f;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.ut.mini.module.plugin.UTPluginMgr;

import version.VersionComparator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import logging.AppLog;
import logging.TaskExecutor2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.interceptor.RhbPlatformInterceptor;

public class RunTimeManager {
    /**
     * Built eagerly at class load, so the constructor's background restore is queued the first
     * time any static member of the class is touched.
     */
    private static RunTimeManager INSTANCE = new RunTimeManager();
    public static RunTimeManager getInstance() {
        return INSTANCE;
    }
    private ListDataManager dataManager = new ListDataManager();


    /**
     * Keyed by list id (see startNode); a concurrent map because entries are added from executor
     * threads while other callers read them.
     */
    private Map<String, IWorker> mRunningWorkers;
    private String cacheName = "rehoboamCache";
    private final String containerCacheName = "Rehoboam_Cache";
    // 场景名 -> Android 页面
    private Map<String, String> pageCheckMap;

    // 已处理过的推送消息 id，避免重复执行
    private Set<Long> powerMsgTasks;

    private DataTrackPlugin dataTrackPlugin;

    private RunTimeManager() {
        mRunningWorkers = new ConcurrentHashMap<>();
        pageCheckMap = new ConcurrentHashMap<>();
        powerMsgTasks = new HashSet<>();
        dataTrackPlugin = new DataTrackPlugin();
        // Plugin registration and cache restore run off the calling thread; until this task
        // finishes, cached lists are not yet in dataManager and their workers are not started.
        TaskExecutor2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                DataTrack.getInstance().setDataTrackEventListener(dataTrackPlugin);
                UTPluginMgr.getInstance().registerPlugin(dataTrackPlugin);
                InteractiveManager.getInstance();
                ContainerCacheFacade containerCacheFacade = new ContainerCacheFacade(containerCacheName);
                @SuppressWarnings("unchecked")
                Map<String, ListData> cachedMap = (Map<String, ListData>) containerCacheFacade.getObject(cacheName);
                if(cachedMap != null && cachedMap.size() > 0) {
                    Set<String> keys = cachedMap.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        ListData cachedListData = cachedMap.get(key);
                        if (cachedListData != null) {
                            // A cached list with no valid task bean is skipped.
                            ListData.TaskDefineBean bean = ListDataManager.findFirstValidTaskBean(cachedListData);
                            long currentTime = TimeStampManager.getServerTime();

                            // The time window is half-open: with startTime 100 and endTime 200, a
                            // time of 100 from TimeStampManager starts the worker but 200 does
                            // not. The worker is started before its ListData is stored.
                            if (bean != null && currentTime >= bean.startTime && currentTime < bean.endTime) {
                                startNode(bean);
                                putListData(bean.getListId(), cachedListData);
                            }
                        }
                    }

                }
            }
        });


    }
    /**
     * Queues the node fetch and the scene-config fetch on background threads, then runs InitBx and
     * the interceptor registration on the calling thread, so this returns without waiting for
     * either fetch.
     */
    public void runTimeManagerInit() {
        checkAndStart();
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                fetchActivitySceneConfig();
            }
        });
        dataTrackPlugin.InitBx();
        registerPlatformDebugInterceptor();
    }

    private void registerPlatformDebugInterceptor() {
        Navn.from().registeInterceptor("rhb_platform_interceptor", new RhbPlatformInterceptor());
    }


    /**
     * Synchronized so the get-then-put is atomic: two sources delivering the same list id at once
     * yield a single worker. A later call for an existing id does nothing even if its bean
     * differs, so the first bean per list id wins.
     */
    private synchronized void startNode(ListData.TaskDefineBean bean) {

        IWorker worker = mRunningWorkers.get(bean.getListId());
        boolean needStart = worker == null;
        if (needStart) {
            worker = WorkerFactory.createWorker(bean);
            mRunningWorkers.put(bean.getListId(),worker);
        }
    }

    private void fetchAndStartNodes() {

        // A null bean is ignored, and a bean whose id turns on the refactor flag in AbUtils is
        // logged and not started.
        dataManager.fetchData(new ListDataManager.fetchDataCallback() {
            @Override
            public void onCallBack(ListData.TaskDefineBean bean) {
                if(bean != null) {
                    if(AbUtils.enableRhbRefactor(bean.getId())) {
                        TLog.logi("RuntimeManager", "enable rhb refactor");
                        return ;
                    }

                    startNode(bean);
                }
            }
        });
    }

    /**
     * Handles a pushed task message, which must have type "rehoboamTaskExecute" and pass the
     * version, user and duplicate-message checks before its task list is stored and its beans
     * started. Any exception is caught and logged, so a malformed message is dropped without
     * reaching the caller.
     */
    public void addTask(JSONObject jsonObject) {
        try {
            if(jsonObject == null) {
                return;
            } else if(!"rehoboamTaskExecute".equals(jsonObject.getString("type"))) {
                return;
            }

            f comparator = new f();
            String androidLowVersion = jsonObject.getString("androidLowVersion");
            // An empty or missing bound skips its check; the same holds for androidMaxVersion and
            // targetUserId below.
            if(!TextUtils.isEmpty(androidLowVersion) && comparator.less(AppUtil.getVersionName(), androidLowVersion)) {
                return;
            }

            String androidMaxVersion = jsonObject.getString("androidMaxVersion");
            if(!TextUtils.isEmpty(androidMaxVersion) && comparator.greater(AppUtil.getVersionName(), androidMaxVersion)) {
                return;
            }

            String targetUserId = jsonObject.getString("targetUserId");
            if(!TextUtils.isEmpty(targetUserId) && !targetUserId.equals(UserInfoManager.getInstance().getUserId())) {
                return;
            }

            // An absent id reads as 0, which turns off duplicate suppression for that message.
            long msgId = jsonObject.getLongValue("__rhb_power_message_id__");
            if(0 != msgId && powerMsgTasks.contains(msgId)) {
                return;
            }

            if(jsonObject.get("data") != null && jsonObject.getJSONObject("data").get("rehoboamAppActivityInstance") != null) {
                ListData data = JSON.parseObject(jsonObject.getJSONObject("data").get("rehoboamAppActivityInstance").toString(), ListData.class);
                if(data != null && data.getTaskInstanceList() != null) {
                    // The whole list is stored under its own id before any bean is examined, so it
                    // stays stored even if every bean is later skipped.
                    dataManager.putListData(data.getId(), data);
                    for (int i = 0; i < data.getTaskInstanceList().size(); i++) {
                        ListData.TaskDefineBean bean = data.getTaskInstanceList().get(i);
                        if (null != bean && !bean.getTaskStatus().equals(ListDataManager.NODE_FINISH)) {
                            if (!InitDataPre.getInstance().getBoolean("rehoboamDebugModel",false)){
                                // Outside debug mode a GRAY bean ends the whole method, so it and
                                // every later bean in the list stay unstarted, while beans started
                                // earlier in the loop remain running.
                                if("GRAY".equals(bean.taskDefinitionStatus)){
                                    return;
                                }
                            }
                            bean.setBizCode(data.getBizCode());
                            bean.setListId(data.getId());

                            // Only the bean at the final index is marked last; if that bean is
                            // already finished it is skipped, so no bean in the list gets the
                            // flag.
                            if (i == data.getTaskInstanceList().size() - 1) {
                                bean.isLastNode = true;
                            }
                            ResourceManager.getInstance().add(bean);

                            startNode(bean);

                            // The id is recorded only after some bean reaches startNode, so a
                            // message whose beans are all finished or skipped is processed again
                            // if it arrives again.
                            if(0 != msgId) {
                                powerMsgTasks.add(msgId);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.errorText("RuntimeManager", e.getLocalizedMessage());
        }
    }


    /**
     * Looks up the worker under taskId, which has to match the list-id key startNode used; only a
     * NativeWorker is run, and taskId is parsed as an int, so a non-numeric id throws
     * NumberFormatException.
     */
    public void startWorkByTaskId(String taskId) {

        if (mRunningWorkers.get(taskId) instanceof NativeWorker)
            ((NativeWorker) mRunningWorkers.get(taskId)).run("scan_debug", "scan_debug", new HashMap<String, Object>(), Integer.parseInt(taskId));
    }


    public void checkAndStart() {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                fetchAndStartNodes();
            }
        });
    }

    /**
     * 按 listId 获取 ListData 实例
     */
    synchronized public ListData getListData(String listId) {
        return dataManager.getListData(listId);
    }

    synchronized public void putListData(String listId, ListData data) {
        dataManager.putListData(listId, data);
    }

    /**
     * Returns true only when a NativeWorker is registered under taskId and reports isPopOnShow; a
     * missing worker or any other worker type gives false.
     */
    public boolean getTaskIsRunning(String taskId) {
        boolean isShow = false;
        IWorker worker = mRunningWorkers.get(taskId);
        if(worker instanceof NativeWorker) {
            isShow = ((NativeWorker) worker).isPopOnShow() ? true : false;
        }
        return isShow;
    }


    /**
     * Runs a single bean on a background thread outside the registry: the worker is not put into
     * mRunningWorkers, so the startNode check does not apply and each call asks WorkerFactory for
     * a worker afresh.
     */
    public void startWorker(final ListData.TaskDefineBean bean) {
        if (bean != null) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    // The bean's id doubles as its list id, so the ListData stored below is found
                    // under the same key.
                    bean.setListId(bean.getId()+"");
                    //给予最大执行次数
                    ListData data = new ListData();
                    data.currentTimes = 0;
                    data.times = 999;
                    dataManager.putListData(bean.getId()+"", data);
                    IWorker worker = WorkerFactory.createWorker(bean);
                    worker.run("", "", new HashMap<String, Object>(), (int) bean.getId());
                }
            });
        }
    }


    /**
     * Fills pageCheckMap from a remote response in two passes. The first reads the "data" array;
     * the second takes the value the first pass may have stored under the scene name
     * "New_Page_Info", parses that string as a JSON array and applies the same filters to its
     * items. Entries are only added or overwritten, never removed, and an exception keeps whatever
     * was added before it.
     */
    private void fetchActivitySceneConfig() {
        RhbBussiness.fetchActivitySceneConfig(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (baseOutDo instanceof POJOResponse) {
                        JSONObject data = ((POJOResponse) baseOutDo).getData();
                        if (data.getJSONArray("data")!= null) {
                            JSONArray array = data.getJSONArray("data");
                            for (int index = 0; index < array.size(); index++) {
                                JSONObject item = array.getJSONObject(index);
                                String highVersion = item.getString("maxV");
                                if (!TextUtils.isEmpty(highVersion)) {
                                    // An item is skipped when VersionComparator ranks the app
                                    // version above maxV or below minV, so equal versions are
                                    // kept; with minV 1.0 and maxV 2.0, app versions 1.0 through
                                    // 2.0 pass.
                                    if (VersionComparator.compare(AppUtil.getVersionName(),highVersion) > 0) {
                                        continue;
                                    }
                                }
                                String lowVersion = item.getString("minV");
                                if (!TextUtils.isEmpty(lowVersion)) {
                                    if (VersionComparator.compare(AppUtil.getVersionName(),lowVersion) < 0) {
                                        continue;
                                    }
                                }

                                String sceneName = item.getString("sceneName");
                                String androidPage = item.getString("android");
                                // Items missing either the scene name or the page are dropped; a
                                // later item with the same scene name replaces an earlier one.
                                if (!TextUtils.isEmpty(sceneName) &&
                                        !TextUtils.isEmpty(androidPage)) {
                                    pageCheckMap.put(sceneName, androidPage);
                                }
                            }
                        }
                        // 处理新的数组结构（只有数组内容，没有data字段）

                        if (pageCheckMap.containsKey("New_Page_Info")){
                            JSONArray array = JSON.parseArray(pageCheckMap.get("New_Page_Info"));
                            if (array != null) {
                                for(int index = 0; index< array.size(); index++) {
                                    JSONObject item = array.getJSONObject(index);
                                    String highVersion = item.getString("maxV");
                                    if (!TextUtils.isEmpty(highVersion)) {
                                        if (VersionComparator.compare(AppUtil.getVersionName(),highVersion) > 0) {
                                            continue;
                                        }
                                    }
                                    String lowVersion = item.getString("minV");
                                    if (!TextUtils.isEmpty(lowVersion)) {
                                        if (VersionComparator.compare(AppUtil.getVersionName(),lowVersion) < 0) {
                                            continue;
                                        }
                                    }

                                    String sceneName = item.getString("sceneName");
                                    String androidPage = item.getString("android");
                                    if (!TextUtils.isEmpty(sceneName) &&
                                            !TextUtils.isEmpty(androidPage)) {
                                        pageCheckMap.put(sceneName, androidPage);
                                    }

                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so pageCheckMap keeps its earlier contents.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        });
    }

    /**
     * Returns "" rather than null for an empty name or an unknown scene.
     */
    public String getScenePackageName(String sceneName) {
        if (!TextUtils.isEmpty(sceneName) && pageCheckMap.get(sceneName) != null) {
            return pageCheckMap.get(sceneName);
        }
        return "";
    }

    public synchronized List<ListData> getOriginConfig() {

        return dataManager.getOriginalList();
    }

}
