/*
 * Fetches the task-list protocol over mtop, keeps the lists that are not finished, and hands each
 * list's first pending task to a callback. fetchData sends the device grade, the network state and
 * a first-start flag. On success it replaces mOriginalList, adds each list that has tasks to
 * mRunningList, stamps every task with its list's bizCode and id, marks each list's last task, and
 * registers the tasks with ResourceManager. Lists flagged persistentStorage are written to a
 * container cache on a background executor. putListData marks a list as acted on, which suppresses
 * its callback on later fetches.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.resource.ResourceManager;
import com.alibaba.wireless.rehoboam.utils.RHBCompensateTrack;
import com.alibaba.wireless.util.NetworkStatusUtils;
import com.alibaba.wireless.util.ListUtil;
import com.taobao.application.common.IAppPreferences;
import com.taobao.application.common.a_2;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.dlog.DLog;
import logging.TaskExecutor2;

public class ListDataManager {

    /**
     * These status values are compared with equals. They are public and not final, so reassigning
     * one changes every comparison that uses it.
     */
    public static String NODE_FINISH = "FINISH";
    public static String NODE_NO_START = "NO_START";
    public static String NODE_RUNNING = "RUNNING";
    private static final String TAG = "RHBListDataFetch";
    private static transient ISurgeon $surgeonFlag;

    /**
     * Replaced as a whole by each successful fetch, after finished lists are removed; null until
     * the first success.
     */
    private List<ListData> mOriginalList;
    /**
     * Keyed by list id. Fetches and putListData add or overwrite entries, and nothing here removes
     * them, so lists from earlier fetches stay.
     */
    private HashMap<String, ListData> mRunningList = new HashMap<>();
    /**
     * Ids given to putListData. A fetch skips the callback for these ids but still caches their
     * lists.
     */
    private Set<String> nodeActioned = new HashSet<>();
    /**
     * The persistent lists are stored under this key in the Rehoboam_Cache container cache.
     */
    private String cacheName = "rehoboamCache";
    private final String containerCacheName = "Rehoboam_Cache";

    public interface fetchDataCallback {
        void onCallBack(ListData.TaskDefineBean taskBean);
    }

    /**
     * Stays true until the first fetchData call, so only that call sends startUpApp as true.
     */
    private boolean isFirstStart = true;

    /**
     * Returns the first task, in list order, whose status is NO_START or RUNNING; other statuses
     * are skipped, and null means none matched. Statuses [FINISH, RUNNING, NO_START] give the
     * second task.
     */
    public static ListData.TaskDefineBean findFirstValidTaskBean(ListData listData) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ListData.TaskDefineBean) $surgeonFlag.surgeon$dispatch("1", new Object[]{listData});
        }
        List<ListData.TaskDefineBean> tasks = listData.getTaskInstanceList();
        for (int i = 0; i < tasks.size(); i++) {
            ListData.TaskDefineBean taskDefineBean = tasks.get(i);
            if (!NODE_FINISH.equals(taskDefineBean.getTaskStatus())) {
                if (NODE_NO_START.equals(taskDefineBean.getTaskStatus()) || NODE_RUNNING.equals(taskDefineBean.getTaskStatus())) {
                    return taskDefineBean;
                }
            }
        }
        return null;
    }


    public void fetchData(final fetchDataCallback fetchDataCallback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, fetchDataCallback});
            return;
        }
        final Map<String, ListData> cacheTask = new HashMap<>();
        // Captured before the flag is cleared, so this call still reports itself as the start-up
        // fetch.
        boolean isFirst = isFirstStart;
        if (isFirstStart) {
            isFirstStart = false;
        }
        int grade = 0;
        IAppPreferences appPreferences = a_2.e();
        if (appPreferences != null) {
            // Shifted by one, so a missing preference (-1) becomes 0 and level 0 becomes 1. grade
            // also stays 0 when no preferences object exists.
            grade = appPreferences.getInt("deviceLevel", -1) + 1;
        }
        String netType = NetworkStatusUtils.getNetworkType();

        // The network state code is "2" for wifi, "0" for "none" and "1" for any other type
        // string, each compared ignoring case.
        String wifiNetWorkStatus = "2";
        if (!"wifi".equalsIgnoreCase(netType)) {
            if ("none".equalsIgnoreCase(netType)) {
                wifiNetWorkStatus = "0";
            } else {
                wifiNetWorkStatus = "1";
            }
        }
        String.format("fetchData: netWorkStatus=%s, netType=%s", wifiNetWorkStatus, netType);
        RhbBussiness.fetchRhbNetConfig(new IRemoteBaseListener() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
                // Ends the timer that fetchRhbNetConfig starts, before any parsing, so parse time
                // is not counted.
                ComputeMonitor.endFetchProtocol();
                try {
                    if (baseOutDo instanceof ListDataResponse) {
                        // Any exception below is caught and only printed. State already changed
                        // before the failure stays changed.
                        JSONObject json = JSON.parseObject(((ListDataResponse) baseOutDo).getData());
                        if (json.get("result") != null) {
                            String result = json.get("result").toString();
                            // An optional extInfo object may carry urlMappings, which go to
                            // BehaviorManager as a string before the task list is parsed.
                            String extinfo = json.getString("extInfo");
                            if (!TextUtils.isEmpty(extinfo)) {
                                String urlMappings = JSON.parseObject(extinfo).getString("urlMappings");
                                if (!TextUtils.isEmpty(urlMappings)) {
                                    BehaviorManager.getInstance().setUrlMappingData(urlMappings);
                                }
                            }
                            List<ListData> listDataList = JSON.parseArray(result, ListData.class);
                            if (!ListUtil.isEmpty(listDataList)) {
                                // Finished lists are removed through the iterator, because
                                // removing inside a for-each loop would throw
                                // ConcurrentModificationException.
                                Iterator iterator = listDataList.iterator();
                                while (iterator.hasNext()) {
                                    ListData listData = (ListData) iterator.next();
                                    if (ListDataManager.NODE_FINISH.equals(listData.getRunningStatus())) {
                                        iterator.remove();
                                    }
                                }
                                mOriginalList = listDataList;

                                List<ListData> localOriList = mOriginalList;
                                for (int i2 = 0; i2 < localOriList.size(); i2++) {
                                    // A list without a task list stays in mOriginalList but never
                                    // enters mRunningList.
                                    if (localOriList.get(i2).getTaskInstanceList() != null) {
                                        mRunningList.put(localOriList.get(i2).getId(), localOriList.get(i2));
                                        for (int j = 0; j < localOriList.get(i2).getTaskInstanceList().size(); j++) {
                                            ListData.TaskDefineBean taskDefineBean = localOriList.get(i2).getTaskInstanceList().get(j);
                                            taskDefineBean.setBizCode(localOriList.get(i2).getBizCode());
                                            taskDefineBean.setListId(localOriList.get(i2).getId());
                                            // Only the last task of each list gets isLastNode; in
                                            // a list of three tasks, that is the task at index 2.
                                            if (j == localOriList.get(i2).getTaskInstanceList().size() - 1) {
                                                taskDefineBean.isLastNode = true;
                                            }
                                            ResourceManager.getInstance().add(taskDefineBean);
                                        }
                                    }
                                }

                                // A list with no tasks is skipped; the remaining lists still get
                                // callbacks and caching, in HashMap order.
                                for (String key : mRunningList.keySet()) {
                                    ListData listData = mRunningList.get(key);
                                    if (listData == null || ListUtil.isEmpty(listData.getTaskInstanceList())) {
                                        continue;
                                    }
                                    if (fetchDataCallback != null && !nodeActioned.contains(key)) {
                                        // The callback gets null when the list has no task in
                                        // NO_START or RUNNING.
                                        fetchDataCallback.onCallBack(findFirstValidTaskBean(listData));
                                    }
                                    if (listData.persistentStorage) {
                                        cacheTask.put(key, listData);
                                    }
                                }

                                // cacheTask is a local map, filled before this point and captured
                                // by the runnable, which writes it on TaskExecutor2 away from the
                                // callback thread.
                                if (cacheTask.size() > 0) {
                                    TaskExecutor2.getInstance().execute(new Runnable() {

                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }
                                            ContainerCacheFacade cacheFacade = new ContainerCacheFacade("Rehoboam_Cache");
                                            cacheFacade.put(cacheName, cacheTask);
                                        }
                                    });
                                }
                                // Reached only when the parsed array held at least one list, even
                                // if every list was then removed as finished.
                                RHBCompensateTrack.getInstance().setTaskRegister(true);
                                return;
                            }
                            // An empty or null parsed array and a missing result key both log the
                            // same DLog info event.
                            HashMap<String, String> map = new HashMap<>(1);
                            map.put("msg", "任务为null");
                            DLog.logInfo("rehoboam", "4050", "", null, map);
                        } else {
                            HashMap<String, String> map = new HashMap<>(1);
                            map.put("msg", "任务为null");
                            DLog.logInfo("rehoboam", "4050", "", null, map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }
            }
        }, wifiNetWorkStatus, isFirst, grade);
    }

    /**
     * Looks up the list id in mRunningList, which holds lists from every fetch and from
     * putListData; an unknown id gives null.
     */
    public ListData getListData(String id) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (ListData) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, id});
        }
        return mRunningList.get(id);
    }

    /**
     * Returns the list object from the latest successful fetch, not a copy, or null before the
     * first one.
     */
    public List<ListData> getOriginalList() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (List) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return mOriginalList;
    }

    /**
     * Also records the id so later fetches skip its callback, though the next fetch may still
     * overwrite the stored list with server data.
     */
    public void putListData(String id, ListData listData) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, id, listData});
            return;
        }
        mRunningList.put(id, listData);
        nodeActioned.add(id);
    }
}
