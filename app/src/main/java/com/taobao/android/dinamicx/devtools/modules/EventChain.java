/*
 * Records event-chain execution for a connected devtools session and streams it to that session as
 * JSON-RPC events. enable stores the session and template filter, registers this object with the
 * RuntimeProfilingInfoCollector singleton and clears earlier records. From then on the collector
 * calls onCollectChainStartInfo and onCollectChainNodeInfo, which group nodes by chain unique id
 * in nodeInfoHashMap and send each updated chain through the stored session. downloadChainData
 * returns the chains gathered so far, and disable and onDestroy unregister the object from the
 * collector. The map is the state shared by the collector callbacks and the RPC methods.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;

import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcEvent;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonValue;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.utils.ReflectionUtil;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.monitor.EventChainRecord;
import com.taobao.android.dinamicx.monitor.RuntimeProfilingInfoCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventChain implements LifecycleAwareDevtoolsDomain, RuntimeProfilingInfoCollector.EventChainCollector {

    /**
     * Names of the pushed events: the started event carries a chain with an empty node list, and
     * the node-added event carries the chain with every node recorded so far.
     */
    public static final String EVENT_EVENT_CHAIN_STARTED = "eventChainStarted";
    public static final String EVENT_EVENT_CHAIN_NODE_ADDED = "eventChainNodeAdded";

    private ObjectMapper mObjectMapper = new ObjectMapper();

    private SimpleSession mSessionHolder;

    /**
     * Template name a chain must match exactly to be recorded; null or empty lets every chain that
     * has a named template through.
     */
    private String templateFilter;
    /**
     * Recorded chains keyed by EventChainInfo unique id; cleared by enable and disable, read by
     * downloadChainData, written by both collector callbacks.
     */
    private final HashMap<Integer, EventChainExecutionInfo> nodeInfoHashMap = new HashMap<>();
    private boolean isEnable;

    public EventChain() {
    }


    @DevtoolsMethod
    public JsonRpcResult downloadChainData(Context context, SimpleSession mSessionHolder, JsonRpcRequest request){
        SavedEventChainData savedEventChainData = new SavedEventChainData();
        savedEventChainData.chainData = new ArrayList<>(nodeInfoHashMap.values());
        return savedEventChainData;
    }

    @DevtoolsMethod
    public JsonRpcResult enable(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();

        try {
            JSONObject params = request.params;
            String  runtimeEventChainTemplateFilter = "";
            if(params != null){
                runtimeEventChainTemplateFilter = params.getString("templateFilter");
            }

            enableEventChainRecorder(true, runtimeEventChainTemplateFilter);

            RuntimeProfilingInfoCollector.getInstance().addEventChainCollector(this);

            this.mSessionHolder = mSessionHolder;
            // Dropping earlier records means downloadChainData only returns chains seen after this
            // enable.
            nodeInfoHashMap.clear();
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }

    @DevtoolsMethod
    public JsonRpcResult disable(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        StatusResult statusResult = new StatusResult();

        try {

            enableEventChainRecorder(false, "");

            RuntimeProfilingInfoCollector.getInstance().removeEventChainCollector(this);

            this.mSessionHolder = mSessionHolder;
            nodeInfoHashMap.clear();
            statusResult.status = true;
        } catch (Exception e) {
            statusResult.status = false;
        }
        return statusResult;
    }


    /**
     * Stores the on/off flag and the template name that isEventChainRecorderEnabledForChain
     * compares against.
     */
    private void enableEventChainRecorder(boolean enable, String templateName) {
        this.isEnable = enable;
        this.templateFilter = templateName;
    }

    /**
     * Chains with no template or no template name are rejected before the filter is looked at, so
     * even with no filter they are dropped. Example: filter "home" accepts a template named "home"
     * and rejects "cart"; filter "" accepts both.
     */
    private boolean isEventChainRecorderEnabledForChain(EventChainRecord.EventChainInfo eventChainInfo){
        if(eventChainInfo == null || eventChainInfo.getTemplateItem() == null || eventChainInfo.getTemplateItem().name == null){
            return false;
        }
        if(templateFilter == null || templateFilter.length() <=0){
            return true;
        }
        if(templateFilter.equals(eventChainInfo.getTemplateItem().name)){
            return true;
        }
        return false;
    }


    @Override
    public void onCollectChainNodeInfo(EventChainRecord.EventChainInfo eventChainInfo, EventChainRecord.EventChainNodeInfo eventChainNodeInfo) {
        if(!isEventChainRecorderEnabledForChain(eventChainInfo)){
           return;
        }

        EventChainExecutionInfo eventChainExecutionInfo = null;
        // A record already exists for this chain id, so the node joins its list in arrival order.
        if (eventChainInfo != null &&
                nodeInfoHashMap.containsKey(eventChainInfo.getUniqueId()) &&
                nodeInfoHashMap.get(eventChainInfo.getUniqueId()) != null) {
            eventChainExecutionInfo = nodeInfoHashMap.get(eventChainInfo.getUniqueId());
            if (eventChainNodeInfo != null && eventChainExecutionInfo != null && eventChainExecutionInfo.eventChainNodes != null) {
                eventChainExecutionInfo.eventChainNodes.add(eventChainNodeInfo);
                EventChainRecord.LastNodeInfo lastNode = eventChainNodeInfo.getLastNodeInfo();
                // A last-node whose branch type contains "callback" carries the result of an
                // earlier node; every recorded node with that unique id gets it as its callback
                // result.
                if(lastNode != null && lastNode.getBranchType().contains("callback")){
                    List<EventChainRecord.EventChainNodeInfo> items = eventChainExecutionInfo.eventChainNodes;
                    for(EventChainRecord.EventChainNodeInfo nodeInfo : items){
                        if(nodeInfo.getUniqueId() == lastNode.getUniqueId()){
                            //设置callbackResult
                            nodeInfo.setCallbackResult(lastNode.getResult());
                        }
                    }
                }
            }
        } else if (eventChainInfo != null) {
            eventChainExecutionInfo = new EventChainExecutionInfo(eventChainInfo);
            if (eventChainNodeInfo != null && eventChainExecutionInfo.eventChainNodes != null) {
                eventChainExecutionInfo.eventChainNodes.add(eventChainNodeInfo);
            }
            nodeInfoHashMap.put(eventChainInfo.getUniqueId(), eventChainExecutionInfo);
        }


        // The event carries the full node list rather than only the new node, so the client can
        // rebuild the chain from any single event; nothing is sent if the mapper returns null.
        if (eventChainExecutionInfo != null) {
            JsonRpcEvent<EventChainExecutionInfo> event = new JsonRpcEvent<>(EventChain.class, EVENT_EVENT_CHAIN_NODE_ADDED, eventChainExecutionInfo);
            JSONObject reply = mObjectMapper.convertValue(event, JSONObject.class);
            if (reply != null) {
                mSessionHolder.sendText(reply.toString());
            }
        }
    }

    @Override
    public void onCollectChainStartInfo(EventChainRecord.EventChainInfo eventChainInfo) {
        if(!isEventChainRecorderEnabledForChain(eventChainInfo)){
            return;
        }
        if (eventChainInfo != null) {
            EventChainExecutionInfo eventChainExecutionInfo = new EventChainExecutionInfo(eventChainInfo);
            nodeInfoHashMap.put(eventChainInfo.getUniqueId(), eventChainExecutionInfo);
            JsonRpcEvent<EventChainExecutionInfo> event = new JsonRpcEvent<>(EventChain.class, EVENT_EVENT_CHAIN_STARTED, eventChainExecutionInfo);
            JSONObject reply = mObjectMapper.convertValue(event, JSONObject.class);
            if (reply != null) {
                mSessionHolder.sendText(reply.toString());
            }
        }

    }

    @Override
    public void onDestroy() {
        try {
            RuntimeProfilingInfoCollector.getInstance().removeEventChainCollector(this);
        } catch (Exception ignored) {
        }
    }

    static class EventChainExecutionInfo {


        @JsonProperty(required = true)
        int eventChainId;

        @JsonProperty(required = true)
        EventChainRecord.EventChainInfo eventChainInfo;

        @JsonProperty(required = true)
        List<EventChainRecord.EventChainNodeInfo> eventChainNodes;

        /**
         * chainInfo must be non-null, since its unique id is read here.
         */
        public EventChainExecutionInfo(EventChainRecord.EventChainInfo chainInfo) {
            this.eventChainId = chainInfo.getUniqueId();
            this.eventChainInfo = chainInfo;
            eventChainNodes = new ArrayList<>();
        }

        public EventChainRecord.EventChainInfo getEventChainInfo() {
            return eventChainInfo;
        }

        public void setEventChainInfo(EventChainRecord.EventChainInfo eventChainInfo) {
            this.eventChainInfo = eventChainInfo;
        }

        public List<EventChainRecord.EventChainNodeInfo> getEventChainNodes() {
            return eventChainNodes;
        }

        public void setEventChainNodes(List<EventChainRecord.EventChainNodeInfo> eventChainNodes) {
            this.eventChainNodes = eventChainNodes;
        }

        @JsonValue
        public JSONObject toJsonObject() {
            JSONObject eventInfo = ReflectionUtil.convertObjectToJsonObject(eventChainInfo);
            JSONArray jsonArray = new JSONArray();
            for (EventChainRecord.EventChainNodeInfo nodeInfo : eventChainNodes) {
                if (nodeInfo != null) {
                    JSONObject nodeInfoJson = ReflectionUtil.convertObjectToJsonObject(nodeInfo);
                    jsonArray.put(nodeInfoJson);
                }
            }

            JSONObject reply = new JSONObject();
            try {
                reply.put("eventChainId", eventChainId);
                reply.put("eventChainInfo", eventInfo);
                reply.put("eventChainNodes", jsonArray);
            } catch (JSONException e) {

            }
            return reply;
        }
    }

    /**
     * Result of downloadChainData, serialized as {chainData: [...]} with each non-null chain
     * rendered by its own toJsonObject.
     */
    static class SavedEventChainData implements JsonRpcResult {

        @JsonProperty(required = true)
        public List<EventChainExecutionInfo> chainData;

        @JsonValue
        public JSONObject toJsonObject() {
            JSONArray array = new JSONArray();
            for (EventChainExecutionInfo info : chainData) {
                if (info != null) {
                    array.put(info.toJsonObject());
                }
            }

            JSONObject reply = new JSONObject();
            try {
                reply.put("chainData", array);
            } catch (JSONException e) {

            }

            return reply;
        }
    }
}
