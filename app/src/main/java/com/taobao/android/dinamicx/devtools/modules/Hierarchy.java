/*
 * Answers view-tree dump requests asynchronously through MicroEventBus. Each dump method stores
 * the session and posts a MicroEvent whose name and dumpType are the dump command and whose reqId
 * is the JSON-RPC request id. HierarchyEventPackHandler writes those values into the Intent, and
 * HierarchyEventUnPackHandler reads them back on the receiving side. Once a tree is ready,
 * reportThatTreeHasDumped must be called with the same reqId so the reply matches the original
 * request.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;
import android.content.Intent;

import com.taobao.android.dinamicx.devtools.MicroEventBus;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResponse;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;

import java.util.List;

import org.json.JSONObject;

public class Hierarchy implements DevtoolsDomain {

    public static final String EVENT_DUMP_NATIVE_TREE = "dump_native_tree";
    public static final String EVENT_DUMP_EXPANDED_TREE = "dump_expanded_tree";
    public static final String EVENT_DUMP_FLATTEN_TREE = "dump_flatten_tree";

    /**
     * Intent extra keys shared by the pack and unpack handlers; both sides must use the same keys
     * for the values to survive the trip.
     */
    private static final String DUMP_TYPE = "dump_type";
    private static final String REQ_ID = "req_id";

    private ObjectMapper mObjectMapper = new ObjectMapper();

    /**
     * Session of the most recent dump request; a later request from another session replaces it,
     * so replies go to whoever asked last.
     */
    private SimpleSession mSessionHolder;

    private final HierarchyEventPackHandler mHierarchyEventPackHandler;

    public Hierarchy() {
        mHierarchyEventPackHandler = new HierarchyEventPackHandler();
    }

    @DevtoolsMethod(asyncMethod = true)
    public void dumpNativeTree(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        this.mSessionHolder = mSessionHolder;
        remoteCall(context, EVENT_DUMP_NATIVE_TREE, request.id);
    }

    @DevtoolsMethod(asyncMethod = true)
    public void dumpExpandedTree(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        this.mSessionHolder = mSessionHolder;
        remoteCall(context, EVENT_DUMP_EXPANDED_TREE, request.id);
    }

    @DevtoolsMethod(asyncMethod = true)
    public void dumpFlattenTree(Context context, SimpleSession mSessionHolder, JsonRpcRequest request) {
        this.mSessionHolder = mSessionHolder;
        remoteCall(context, EVENT_DUMP_FLATTEN_TREE, request.id);
    }

    /**
     * Sends a JSON-RPC response with the given id, holding the converted HierarchyInfo as its
     * result, or an error whose message is "dump failed!" when hierarchyInfo is null. Without a
     * stored session, which means no dump was ever requested, nothing is sent.
     */
    public void reportThatTreeHasDumped(long reqId, HierarchyInfo hierarchyInfo) {
        if (mSessionHolder != null) {
            JsonRpcResponse rpcResponse = new JsonRpcResponse();
            rpcResponse.id = reqId;

            if (hierarchyInfo != null) {
                rpcResponse.result = mObjectMapper.convertValue(hierarchyInfo, JSONObject.class);
            } else {
                rpcResponse.error = new JSONObject();

                try {
                    rpcResponse.error.put("message", "dump failed!");
                } catch (Throwable e) {

                }
            }

            JSONObject reply = mObjectMapper.convertValue(rpcResponse, JSONObject.class);

            mSessionHolder.sendText(reply.toString());
        }
    }

    /**
     * The command string is both the event name, which the handlers switch on, and the dumpType
     * carried inside the event.
     */
    private void remoteCall(Context context, String cmd, long requestId) {
        MicroEventBus.MicroEvent<HierarchyEvent> microEvent = new MicroEventBus.MicroEvent<>();
        HierarchyEvent hierarchyEvent = new HierarchyEvent();
        microEvent.event = hierarchyEvent;
        microEvent.name = cmd;
        hierarchyEvent.dumpType = cmd;
        hierarchyEvent.reqId = requestId;
        MicroEventBus.sendMicroEvent(context, microEvent, mHierarchyEventPackHandler);
    }

    public static final class HierarchyEvent {
        public String dumpType;
        public long reqId;
    }

    /**
     * One node of a dumped tree; children nests the same type, so a whole tree converts to nested
     * JSON in one convertValue call.
     */
    public static final class HierarchyInfo {
        @JsonProperty(required = true)
        public String label;

        @JsonProperty(required = true)
        public int key;

        @JsonProperty(required = true)
        public JSONObject attrs;

        @JsonProperty
        public List<HierarchyInfo> children;
    }

    private static final class HierarchyEventPackHandler implements MicroEventBus.EventPackHandler<HierarchyEvent> {

        @Override
        public void pack(MicroEventBus.MicroEvent<HierarchyEvent> event, Intent intent) {
            HierarchyEvent hierarchyEvent = event.event;

            // The three dump cases fall through into default, which only breaks; any other event
            // name puts no extras on the Intent.
            switch (event.name) {
                case Hierarchy.EVENT_DUMP_NATIVE_TREE:
                case Hierarchy.EVENT_DUMP_EXPANDED_TREE:
                case Hierarchy.EVENT_DUMP_FLATTEN_TREE:
                    intent.putExtra(DUMP_TYPE, hierarchyEvent.dumpType);
                    intent.putExtra(REQ_ID, hierarchyEvent.reqId);

                default:
                    break;
            }
        }
    }

    public static class HierarchyEventUnPackHandler implements MicroEventBus.EventUnPackHandler<HierarchyEvent> {

        @Override
        public MicroEventBus.MicroEvent<HierarchyEvent> unpack(String name, Intent intent) {
            switch (name) {
                case Hierarchy.EVENT_DUMP_NATIVE_TREE:
                case Hierarchy.EVENT_DUMP_EXPANDED_TREE:
                case Hierarchy.EVENT_DUMP_FLATTEN_TREE:
                    MicroEventBus.MicroEvent<HierarchyEvent> microEvent = new MicroEventBus.MicroEvent<>();
                    HierarchyEvent hierarchyEvent = new HierarchyEvent();
                    microEvent.event = hierarchyEvent;
                    hierarchyEvent.dumpType = intent.getStringExtra(DUMP_TYPE);
                    hierarchyEvent.reqId = intent.getLongExtra(REQ_ID, -1);

                    return microEvent;
                default:
                    break;
            }

            return null;
        }
    }
}
