/*
 * Adapts a task to the worker interface by giving each JSWorker its own ComputeNode, whose script
 * starts loading as soon as the worker is built. run turns each event map into JSON and forwards
 * it.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.rehoboam.runtime.ComputeNode;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

public class JSWorker extends AbstractWorker {

    private static final String TAG = "JSWorker";

    private ComputeNode computeNode;

    @Override
    public boolean finish() {
        // The base class is finished first; the value returned comes from the node and is true
        // when the node had already been finished.
        super.finish();
        return computeNode.finish();
    }

    public JSWorker(ListData.TaskDefineBean bean) {
        super(bean);
        computeNode = new ComputeNode(bean);
    }


    /**
     * 无论JS 运行时环境有没有加载成功，都可以发送消息
     * @param sceneName
     * @param triggerName
     * @param map
     */
    @Override
    public void run(String sceneName, String triggerName, Map<String, Object> map, int runnableId) {

        Log.d(TAG,"sendMessage 之前"+"sceneName: "+sceneName+"; triggerName: "+triggerName+"map: "+map.toString());
        computeNode.sendMessage(sceneName,triggerName, JSON.toJSONString(map));
        Log.d(TAG,"sceneName: "+sceneName+"; triggerName: "+triggerName+"map: "+map.toString());

    }
}
