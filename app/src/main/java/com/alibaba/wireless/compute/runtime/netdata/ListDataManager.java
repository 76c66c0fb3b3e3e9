/*
 * Tracks the task nodes of DAG task lists and mirrors the state of "V2" nodes into the database
 * through NodeDaoDataOperator. constructor picks the first task of a list that should run, using
 * the in-memory node map for V2 tasks and the task's own status for V3 tasks. setStartNode and
 * setFinishNode change a V2 node's status in memory and write it on the thread pool. Both lock the
 * same NodeData object, so a finish arriving before the start write is kept. getNextNode resolves
 * a task's child IDs against its list.
 */
package com.alibaba.wireless.compute.runtime.netdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.compute.monitor.ComputeMonitor;
import com.alibaba.wireless.compute.runtime.RunTimeManager;
import com.alibaba.wireless.compute.runtime.data.NodeDaoDataOperator;
import com.alibaba.wireless.compute.runtime.data.NodeData;
import com.alibaba.wireless.compute.runtime.netdata.ListData.TaskDefineBean;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListDataManager {

    //最外层列表
    private HashMap<String, ListData> mRunningList;
    //原始list
    private List<ListData> mOriginalList;

    //所有的dag请求的节点列表 V2版本
    private List<NodeData> mNodeData = new ArrayList<>();
    /**
     * Keyed by node ID; putData with an ID already present replaces the map entry, while mNodeData
     * keeps both objects.
     */
    private HashMap<String,NodeData> mNodeHash = new HashMap<>();

    /**
     * Statuses of V3 tasks, read from the task bean itself; V2 nodes use NodeDaoDataOperator's
     * statuses instead.
     */
    public static String NODE_NO_START = "NO_START";
    public static String NODE_RUNNING = "RUNNING";
    public static String NODE_FINISH = "FINISH";

    /**
     * 返回第一个需要执行的节点，没有则返回null
     */
    private TaskDefineBean constructor(ListData data){
        // Tasks are checked in list order. Example: A is end, B is start and C is unseen, all V2.
        // A is skipped. B matches neither end nor running and is passed over. C is inserted and
        // returned.
        List<TaskDefineBean> defines = data.getTaskDefine();
        for(int i = 0; i < defines.size(); i++) {
            TaskDefineBean bean = defines.get(i);
            if ("V2".equals(bean.getListVersion())) {
                if(!mNodeHash.containsKey(bean.getId())){
                    NodeData nodeData = new NodeData();
                    nodeData.setNodeID(bean.getId());
                    nodeData.setUserID(RunTimeManager.getInstance().getUserID());
                    nodeData.setNodeInfo(JSON.toJSONString(bean));
                    //插入数据库得到id
                    long nodeId = NodeDaoDataOperator.getInstance().insertORUpdate(nodeData);
                    // With the row id set, later insertORUpdate calls update this row instead of
                    // inserting again.
                    nodeData.setId(nodeId);
                    putData(nodeData);
                    return bean;
                }else{
                    NodeData nodeData = mNodeHash.get(bean.getId());
                    if(NodeDaoDataOperator.NODE_END.equals(nodeData.getNodeStatus())){
                        continue;
                    }else if(NodeDaoDataOperator.NODE_RUNNING.equals(nodeData.getNodeStatus())){
                        //存在进行中的节点
                        return bean;
                    }
                }
            }else if("V3".equals(bean.getListVersion())){
                // A V3 task is returned only while NO_START or RUNNING; FINISH or any other status
                // moves on.
                if(!NODE_FINISH.equals(bean.getTaskStatus())){
                    if(NODE_NO_START.equals(bean.getTaskStatus())||NODE_RUNNING.equals(bean.getTaskStatus())){
                        return bean;
                    }
                }
            }

        }
        // Also the result for an empty task list.
        return null;
    }



    /**
     * dag请求时的存放点
     */
    public void setStartNode(TaskDefineBean bean){
        if(!"V2".equals(bean.getListVersion())){
            return;
        }
        // Has no id, so its first write inserts a new row; it replaces any mapped node with the
        // same ID.
        final NodeData nodeData = new NodeData();
        nodeData.setNodeID(bean.getId());
        nodeData.setUserID(RunTimeManager.getInstance().getUserID());
        nodeData.setNodeInfo(JSON.toJSONString(bean));
        // Put into the map before the background write, so setFinishNode can find and mark it at
        // once.
        putData(nodeData);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The same lock setFinishNode takes, so the status read, both writes and a finish
                // cannot interleave.
                synchronized (nodeData) {
                    // The first write resets the status to NODE_START, so a finish made meanwhile
                    // is read before it.
                    boolean finished = NodeDaoDataOperator.NODE_END.equals(nodeData.getNodeStatus());
                    long nodeId = NodeDaoDataOperator.getInstance().insertORUpdate(nodeData);
                    nodeData.setId(nodeId);
                    // The second write finds the new row by id; the node IDs match, so the chosen
                    // status is copied and stored.
                    nodeData.setNodeStatus(finished ? NodeDaoDataOperator.NODE_END : NodeDaoDataOperator.NODE_RUNNING);
                    //同步数据
                    NodeDaoDataOperator.getInstance().insertORUpdate(nodeData);
                }
            }
        });

    }

    /**
     * dag请求完成，数据操作
     */
    public void setFinishNode(TaskDefineBean bean){
        if(!"V2".equals(bean.getListVersion())) {
            return;
        }
        // The node must already be in the map; a null entry makes the synchronized block throw
        // NullPointerException.
        final NodeData data = mNodeHash.get(bean.getId());
        synchronized (data) {
            // Set in memory first, so a start write still pending sees the end status.
            data.setNodeStatus(NodeDaoDataOperator.NODE_END);
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                //相应修改数据库数据
                synchronized (data) {
                    // Not stored yet: the start task stores the finished status itself.
                    if (data.getId() != null) {
                        // With an id, the stored row is found and takes NODE_END.
                        NodeDaoDataOperator.getInstance().insertORUpdate(data);
                    }
                }
            }
        });
    }

    //获取子节点
    public List<TaskDefineBean> getNextNode(TaskDefineBean bean){
        List<String> children = bean.getChildren();
        if(CollectionUtil.isEmpty(children)){
            // Returns null, not an empty list, when there are no children.
            return null;
        }

        List<TaskDefineBean> list = new ArrayList<>();
        // The task's list is found by its status id. The result keeps the task-definition order:
        // children [C, A] over definitions [A, B, C] give [A, C].
        ListData data = mRunningList.get(bean.getStatusId());
        List<TaskDefineBean> defines = data.getTaskDefine();
        for(int i = 0; i < defines.size(); i++){
            TaskDefineBean defineBean = defines.get(i);
            if(children.contains(defineBean.getId())){
                list.add(defines.get(i));
            }
        }

        return list;
    }


    private void putData(NodeData data){

        // The list and the map are always changed together; removeData undoes both.
        mNodeData.add(data);
        mNodeHash.put(data.getNodeID(),data);
    }

    private void removeData(NodeData data){
        mNodeData.remove(data);
        mNodeHash.remove(data.getNodeID());
    }

    /**
     * Reports a "fetchData" event with the current user id, or the text about the login service
     * when that service is not available.
     */
    private void uploadError(){
        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if(loginService == null){
            ComputeMonitor.customNodeEvent("fetchData", "data is null" +
                    "loginservice = null", "");
            return;
        }
        ComputeMonitor.customNodeEvent("fetchData", "data is null" +
                loginService.getUserId(), "");
    }

    /**
     * Same report as uploadError, with the "data is ok" message.
     */
    private void uploadSuccess(){
        AliMemberService loginService = ServiceManager.get(AliMemberService.class);
        if(loginService == null){
            ComputeMonitor.customNodeEvent("fetchData", "data is ok" +
                    "loginservice = null", "");
            return;
        }
        ComputeMonitor.customNodeEvent("fetchData", "data is ok" +
                loginService.getUserId(), "");
    }

    /**
     * Takes back the task bean chosen for the caller.
     */
    public interface fetchDataCallback{
        void onCallBack(TaskDefineBean bean);
    }
}
