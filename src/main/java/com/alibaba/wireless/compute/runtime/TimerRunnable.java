/*
 * Fetches the current status chains from the server and passes one chosen task per chain to the
 * runtime. run() calls fetchData with a callback that hands each task to RunTimeManager.startNode
 * with true. fetchData sends params under the missionList key. It drops chains that are finished
 * or already known to RunTimeManager, sorts the rest by descending numeric priority and keeps at
 * most ten. It stamps every task with its chain's biz code, id and version, then calls back with
 * the task constructor picks for each chain. An error code or an empty result is reported through
 * uploadError, and a finished pass through uploadSuccess.
 */
package com.alibaba.wireless.compute.runtime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.compute.runtime.data.NodeData;
import com.alibaba.wireless.compute.runtime.netdata.ListData;
import com.alibaba.wireless.compute.runtime.netdata.ListData.TaskDefineBean;
import com.alibaba.wireless.compute.runtime.netdata.ListDataManager;
import com.alibaba.wireless.compute.runtime.netdata.ListDataTimerRequest;
import com.alibaba.wireless.compute.runtime.netdata.ListDataTimerResponse;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TimerRunnable implements Runnable {
    private List<NodeData> mNodeData;
    /**
     * Holds the filtered and sorted chains from the latest fetch that got past the empty check;
     * each such fetch replaces it.
     */
    private List<ListData> mOriginalList;
    /**
     * Chains picked for the current fetch, keyed by chain id; if two picked chains share an id,
     * the later one in sorted order overwrites the earlier.
     */
    private HashMap<String, ListData> mRunningList;
    private HashMap<String, NodeData> mNodeHash;

    /**
     * Read by fetchData each time it builds a request, so the value set before run() decides what
     * is sent as missionList.
     */
    private String params;

    static {
        Dog.watch(138, "com.alibaba.wireless:divine_compute");
    }

    /**
     * Chain-level status strings; fetchData compares a chain's running status with NODE_FINISH,
     * while constructor checks task statuses against ListDataManager's constants instead.
     */
    public static String NODE_NO_START = "NO_START";
    public static String NODE_RUNNING = "RUNNING";
    public static String NODE_FINISH = "FINISH";

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Each run starts one asynchronous fetch and returns before any response arrives; every task
     * the fetch calls back is started through RunTimeManager.startNode.
     */
    @Override
    public void run() {
        fetchData(
                new ListDataManager.fetchDataCallback() {
                    @Override
                    public void onCallBack(ListData.TaskDefineBean taskDefineBean) {
                        RunTimeManager.getInstance().startNode(taskDefineBean, true);
                    }
                }
        );
    }

    /**
     * 此处列表需要按照算法进行排序处理。
     */
    public void fetchData(final ListDataManager.fetchDataCallback callback) {
        Log.i("ListDataFetch", "开始获取状态链");
        // getListData
        final ListDataTimerRequest request = new ListDataTimerRequest();
        // The request body is a JSON object with the single key missionList, whose value is params
        // kept as a plain string.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("missionList", params);
        request.setParams(jsonObject.toJSONString());
        // The call is asynchronous, so fetchData returns at once and all chain handling below runs
        // later in onDataArrive.
        AliApiProxy.getApiProxy().asyncApiCall(request, ListDataTimerResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                Log.i("ListDataFetch", "onDataArrive");
                if (Global.isDebug()) {
                    ToastUtil.showToast("开始");
                }
                // Any errCode other than SUCCESS is reported through uploadError, and no callback
                // is made.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    Log.i("ListDataFetch", "开始获取状态链 error " + netResult.description);
                    uploadError();
                } else {
                    if (netResult != null && netResult.getData() != null) {
                        ListDataTimerResponse launchResponse = (ListDataTimerResponse) netResult.getData();
                        // The response data is a JSON string whose rstModel object carries result,
                        // the chain array, and an optional extInfo.
                        JSONObject launchObj = JSON.parseObject(launchResponse.getData());
                        JSONObject rstModel = (JSONObject) launchObj.get("rstModel");
                        String data = rstModel.get("result").toString();
                        String extInfo = rstModel.getString("extInfo");
                        // When extInfo holds a non-empty urlMappings string, that string goes
                        // unchanged to BehaviorManager before any chain is processed.
                        if(!TextUtils.isEmpty(extInfo)){
                            String urlMappings = JSON.parseObject(extInfo).getString("urlMappings");
                            if(!TextUtils.isEmpty(urlMappings)){
                                BehaviorManager.getInstance().setUrlMappingData(urlMappings);
                            }
                        }
                        List<ListData> lists = JSON.parseArray(data, ListData.class);
                        // A result with no chains counts as a failure and ends the pass before
                        // uploadSuccess.
                        if (CollectionUtil.isEmpty(lists)) {
                            Log.i("ListDataFetch", "获取状态链 null");
                            uploadError();
                            return;
                        }
                        // Removal goes through the iterator so the list can shrink during the
                        // walk.
                        Iterator<ListData> iterator = lists.iterator();
                        while (iterator.hasNext()) {
                            ListData next = iterator.next();
                            if (NODE_FINISH.equals(next.getRunningStatus())) {
                                iterator.remove(); // filter finish
                            } else if (RunTimeManager.getInstance().containsTask(next.getId())) {
                                iterator.remove(); // filter running
                            }

                        }
                        mOriginalList = lists;
                        // Sorts by priority level parsed as an int, highest first, so each level
                        // must be an integer string; e.g. levels 3, 10, 7 become 10, 7, 3, and
                        // equal levels keep their order because Collections.sort is stable.
                        Collections.sort(mOriginalList, new Comparator<ListData>() {
                            @Override
                            public int compare(ListData o1, ListData o2) {
                                int p1 = Integer.parseInt(o1.getPriorityLevel());
                                int p2 = Integer.parseInt(o2.getPriorityLevel());
                                if (p1 - p2 > 0) {
                                    return -1;
                                } else if (p1 - p2 < 0) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        // At most the ten highest-priority chains run per fetch; subList is a view
                        // backed by mOriginalList, not a copy.
                        List<ListData> runList = mOriginalList;
                        if (mOriginalList.size() > 10) {
                            runList = mOriginalList.subList(0, 10);
                        }
                        // mRunningList is cleared on each fetch, so only chains from this fetch
                        // are called back.
                        if (mRunningList == null) {
                            mRunningList = new HashMap<>();
                        }
                        mRunningList.clear();
                        for (int i = 0; i < runList.size(); i++) {
                            mRunningList.put(runList.get(i).getId(), runList.get(i));
                            // Each task of a picked chain gets the chain's biz code, id and
                            // version, and constructor later filters on that version through
                            // getListVersion.
                            for (int k = 0; k < runList.get(i).getTaskDefine().size(); k++) {
                                TaskDefineBean taskDefineBean = runList.get(i).getTaskDefine().get(k);
                                taskDefineBean.setBizCode(runList.get(i).getBizCode());
                                taskDefineBean.setStatusId(runList.get(i).getId());
                                taskDefineBean.setListVersion(runList.get(i).getVersion());
                            }
                        }
                        // HashMap order, not priority order, decides the callback sequence. A
                        // chain with no tasks is skipped, and the loop goes on with the remaining
                        // chains.
                        for (String key : mRunningList.keySet()) {
                            ListData listData = mRunningList.get(key);
                            Log.i("ListDataFetch", "获取状态链结束");
                            if (listData == null || CollectionUtil.isEmpty(listData.getTaskDefine())) {
                                continue;
                            }
                            // With a null callback no task is started, but the pass still ends in
                            // uploadSuccess.
                            if (callback != null) {
                                ComputeMonitor.customNodeEvent("fetchData", listData.getName(), "");
                                // constructor picks at most one task per chain and returns null
                                // when none qualifies; that null is passed to the callback as it
                                // is.
                                TaskDefineBean taskDefineBean = constructor(listData);
                                callback.onCallBack(taskDefineBean);
                            }
                        }
                        // Reported even when filtering left no chain to run, because the emptiness
                        // check runs before filtering.
                        uploadSuccess();
                        Log.i("ListDataFetch", "回调");
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        }, (HashMap) null);

    }

    /**
     * Returns the first task in list order whose list version is V3 and whose status is NO_START
     * or RUNNING by ListDataManager's constants; FINISH tasks and other versions are skipped, and
     * null comes back when none match. Because fetchData stamps every task with its chain's
     * version, a chain whose version is not V3 always yields null.
     */
    private TaskDefineBean constructor(ListData listData) {
        List<TaskDefineBean> taskDefineBeans = listData.getTaskDefine();
        for (int k = 0; k < taskDefineBeans.size(); k++) {
            TaskDefineBean taskDefineBean = taskDefineBeans.get(k);
            if (!"V3".equals(taskDefineBean.getListVersion())) {
                continue;
            }
            if (ListDataManager.NODE_FINISH.equals(taskDefineBean.getTaskStatus())) {
                continue;
            }
            if (ListDataManager.NODE_NO_START.equals(taskDefineBean.getTaskStatus()) || ListDataManager.NODE_RUNNING.equals(taskDefineBean.getTaskStatus())) {
                return taskDefineBean;
            }
        }
        return null;
    }

    /**
     * Sends a fetchData monitor event with the data is null prefix plus the user id, or a fixed
     * loginservice marker when no AliMemberService is registered.
     */
    private void uploadError() {
        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if (loginService == null) {
            ComputeMonitor.customNodeEvent("fetchData", "data is null" + "loginservice = null", "");
            return;
        }
        ComputeMonitor.customNodeEvent("fetchData", "data is null" + loginService.getUserId(), "");
    }

    /**
     * Reports like uploadError but with the data is ok prefix, once per pass that reaches the end
     * of the callback loop.
     */
    private void uploadSuccess() {
        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if (loginService == null) {
            ComputeMonitor.customNodeEvent("fetchData", "data is ok" + "loginservice = null", "");
            return;
        }
        ComputeMonitor.customNodeEvent("fetchData", "data is ok" + loginService.getUserId(), "");
    }

}
