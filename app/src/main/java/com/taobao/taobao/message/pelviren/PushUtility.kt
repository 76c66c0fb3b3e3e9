/*
 * Tracks one push-display link per trace id and reports its outcome once to MsgMonitor. startTrace
 * stores a LinkNode in a concurrent map keyed by a fresh UUID. traceId and appendArgsForTrace
 * merge extra args into that node. Either traceId with an error code or endTraceId closes the
 * trace: it logs the args as JSON, commits success or failure, and removes the node. Every tracing
 * call first checks a config switch and returns early when it is on.
 */
package com.taobao.taobao.message.pelviren

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.MsgMonitor
import com.taobao.taobao.message.monitor.MonitorUtil
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object PushUtility {

    /**
     * 拿到的conversationModelParams缺少必要数据
     */
    const val MPMErrorCodePushFetchConvError = "FetchConvError"

    /**
     * 开关作用：消息不展示
     */
    const val MPMErrorCodePushConvRemindOff = "ConvRemindOff"

    /**
     * DX渲染失败
     */
    const val MPMErrorCodePushDxViewRendFailed = "DxViewRendFailed"

    //key:traceid，链路ID
    const val kMPMPushFLTraceId = "PushTraceId"
    //source:push消息来源
    const val kMPMPushFLArgKeySource = "source"
    //style:卡片样式
    const val kMPMPushFLArgKeyStyle = "style"
    //filter:请求消息卡片参数
    const val kMPMPushFLArgKeyFilter = "filter"
    //命中样式：filter字段解析后
    const val kMPMPushFLArgKeyHitFilter = "hitFilter"

    //监控模块
    private const val MPMFLModulePush = "ModulePush"
    //监控链路
    private const val MPMFLRoadPush_Push = "RoadPush_Push"
    //节点：过滤开关
    const val MPMFLRoadPush_Push_NodeCheckSwitch = "CheckSwitch"
    //节点：获取会话信息
    const val MPMFLRoadPush_Push_NodeFetchConv = "FetchConv"
    //节点：构造业务数据模型
    const val MPMFLRoadPush_Push_NodeBuildModel = "BuildModel"
    //节点：AppPushCenter
    const val MPMFLRoadPush_Push_NodeAppPushCenter = "AppPushCenter"
    //节点：创建视图
    const val MPMFLRoadPush_Push_NodeCreateView = "CreateView"
    //节点：弹出视图
    const val MPMFLRoadPush_Push_NodeShowView = "ShowView"

    private const val TAG = "PushUtility"
    /**
     * key traceid
     */
    private val linkRoadMap = ConcurrentHashMap<String, LinkNode>()

    @JvmStatic
    fun startTrace(args:MutableMap<String, String>):String {
        val traceId: String = getTraceId()

        // The id is returned even when tracing is disabled, so callers always hold one; later
        // calls with it do nothing because no node was stored.
        if (downgrade()) return traceId

        val node= LinkNode(traceId, MPMFLModulePush, MPMFLRoadPush_Push, args)
        linkRoadMap[traceId] = node
        return traceId
    }

    @JvmStatic
    fun traceId(traceId: String?, linkPoint: String, errCode: String?, assistArgs: Map<out String, String>?){

        if (downgrade()) return

        if(traceId == null){
            return
        }
        val node = linkRoadMap[traceId]?:return

        if(assistArgs != null){
            node.args.putAll(assistArgs)
        }

        //如果已经上报，忽略重复上报
        if(node.hasReportSuccRate){
            return
        }

        //链路打印成功率
        if(errCode != null ){
            // A non-null errCode ends the trace as a failure, and since the args were already
            // merged above, none are passed on. A null errCode only records args.
            endTraceId(traceId, linkPoint, errCode, null)
        }
    }

    @JvmStatic
    fun endTraceId(traceId: String?, linkPoint: String, errCode: String?, assistArgs: Map<String, String>?, needSlsReportError: Boolean = false){

        if (downgrade()) return

        if(traceId == null){
            return
        }
        val node = linkRoadMap[traceId]?:return

        if(assistArgs != null){
            node.args.putAll(assistArgs)
        }

        //如果已经上报，忽略重复上报
        if(node.hasReportSuccRate){
            return
        }
        // The flag is set before any reporting, so a second call on the same node stops at the
        // check above.
        node.hasReportSuccRate = true


        //链路打印
        val reportExts = JSON.toJSONString(node.args)
        if(errCode == null ){
            MessageLog.e(TAG, "${node.linkModuleName}:${linkPoint}:${reportExts}")
            MsgMonitor.commitSuccess(node.linkModuleName, linkPoint, reportExts)
        }else{
            MessageLog.e(TAG, "${node.linkModuleName}:${linkPoint}:${reportExts}")
            // The error code is passed as both code and message.
            MsgMonitor.commitFail(node.linkModuleName, linkPoint, reportExts, errCode, errCode)
            try{
                // The extra SLS report runs only when an application is present and
                // needSlsReportError is true; its exceptions are logged so the node is still
                // removed below.
                if (Env.getApplication() == null) {
                } else {
                    if(needSlsReportError){
                        MonitorUtils.slsReport(node.linkModuleName, linkPoint, null, errCode, errCode, node.args as MutableMap<String, Any>)
                    }
                }
            }catch (e: Throwable) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
            }
        }

        linkRoadMap.remove(traceId)
    }

    @JvmStatic
    fun appendArgsForTrace(traceId: String?, assistArgs: Map<String, String>?) {

        if (downgrade()) return

        if(traceId == null){
            return
        }
        val node = linkRoadMap[traceId]?:return

        if(assistArgs != null){
            node.args.putAll(assistArgs)
        }
    }

    @JvmStatic
    private fun getTraceId(): String {
        return MonitorUtil.uuidGenerator()
    }

    @JvmStatic
    fun getMap(key: String, value: String): Map<String, String> {
        // Builds a one-entry mutable map, handy as an assistArgs argument.
        val map = HashMap<String, String>()
        map.put(key, value)
        return map
    }

    @JvmStatic
    private fun downgrade(): Boolean {
        // Read from config on every call with default "0"; only the exact value "1" disables
        // tracing.
        val downgrade = ConfigCenterManager.getBusinessConfig("disablePushShowRateV1", "0")
        if(downgrade == "1"){
            return true
        }else{
            return false
        }
    }
}
