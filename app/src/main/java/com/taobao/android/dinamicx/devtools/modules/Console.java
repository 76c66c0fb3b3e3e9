/*
 * Devtools domain that sends log lines to a websocket session as JSON-RPC "messageAdded" events.
 * It has three channels, chosen by the request's "type" param. For PROCESS, enable starts a logcat
 * dumper and sends each captured line. For RENDERING, enable only sets a flag, so messages pushed
 * through the static addMessage get through. For ERROR, enable registers this object with the
 * runtime profiling collector, and each reported error is formatted and sent. Every path ends in
 * messageAdded, which sends nothing until some enable call has stored a session, and drops
 * messages whose channel flag is off.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.devtools.DevtoolsInitializer;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcEvent;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.annotation.JsonProperty;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsDomain;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.logcat.LogcatDumpBuilder;
import com.taobao.android.dinamicx.devtools.logcat.LogcatDumper;
import com.taobao.android.dinamicx.devtools.utils.LogUtils;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.monitor.RuntimeProfilingInfoCollector;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Domain which implement logging.
 *
 */
public class Console implements DevtoolsDomain, RuntimeProfilingInfoCollector.ICollector {

    /**
     * Method name placed in every outgoing event built by messageAdded.
     */
    public static final String EVENT_MESSAGE_ADDED = "messageAdded";

    private static final String LOG_PROCESS = "PROCESS";
    private static final String LOG_RENDERING = "RENDERING";
    private static final String LOG_ERROR = "ERROR";

    /**
     * Per-channel gates read by messageAdded and the logcat listener; all start false, so nothing
     * is sent before the matching enable.
     */
    private boolean isProcessLogEnabled = false;
    private boolean isRenderingLogEnabled = false;
    private boolean isErrorLogEnabled = false;

    /**
     * Set by every enable call, even one that then fails on its params; disable never clears it,
     * so the session stays the send target.
     */
    private SimpleSession mSessionHolder;
    private LogcatDumper mLogcatDumper;

    /**
     * Created lazily on the first messageAdded and reused after that.
     */
    private ObjectMapper mObjectMapper;

    /**
     * Returns status false when params are missing, when "type" is empty, or when reading it
     * throws. An unrecognised type still returns true but changes nothing.
     */
    @DevtoolsMethod
    public JsonRpcResult enable(Context context, SimpleSession sessionHolder, JsonRpcRequest request) {

        StatusResult result = new StatusResult();
        // Stored before the param checks, so a failed enable still lets later messages reach this
        // session.
        mSessionHolder = sessionHolder;

        if (request.params == null) {
            result.status = false;
            return result;
        }

        try {
            String type = request.params.getString("type");
            if (TextUtils.isEmpty(type)) {
                result.status = false;
                return result;
            }
            switch (type) {
                case LOG_PROCESS:
                    isProcessLogEnabled = true;
                    // Only the first PROCESS enable builds a dumper; repeated enables reuse the
                    // running one.
                    createLogcatDumperIfNeeded();
                    break;
                case LOG_RENDERING:
                    isRenderingLogEnabled = true;
                    break;
                case LOG_ERROR:
                    // Registers this instance so the collector calls onCollectErrorInfo with each
                    // error.
                    RuntimeProfilingInfoCollector.getInstance().addCollector(this);
                    isErrorLogEnabled = true;
                    break;
                default:
                    break;
            }
            result.status = true;
        } catch (Throwable e) {
            result.status = false;
            LogUtils.e("[console.enable] invalid params: ", e.getMessage());
        }
        return result;
    }

    /**
     * Builds a cached logcat dumper with three match rules and starts it. Each batch the listener
     * receives becomes one PROCESS message per entry, with the level mapped by getLevel. The
     * listener checks isProcessLogEnabled again, so batches that arrive while the channel is off
     * are dropped.
     */
    private void createLogcatDumperIfNeeded() {
        if (mLogcatDumper == null) {
            mLogcatDumper = new LogcatDumpBuilder()
                .enableCache(true)
                .rule(new LogcatDumper.Rule("key2", "dinamic"))
                .rule(new LogcatDumper.Rule("key4", "Dinamic"))
                .rule(new LogcatDumper.Rule("key4", "inamic"))
                .listener(new LogcatDumper.OnLogReceivedListener() {
                    @Override
                    public void onReceived(List<LogcatDumper.LogInfo> logInfos) {
                        if (isProcessLogEnabled) {
                            for (LogcatDumper.LogInfo logInfo : logInfos) {
                                Console.Message message = new Console.Message();
                                message.type = LOG_PROCESS;
                                message.text = logInfo.message;
                                message.level = getLevel(logInfo.level);
                                messageAdded(message);
                            }
                        }
                    }
                })
                .build();
            // Dumping starts only when a dumper is created, so each dumper instance is started
            // once.
            mLogcatDumper.beginDump();
        }
    }

    /**
     * Uses the same param checks and status rules as enable, but leaves the stored session alone.
     */
    @DevtoolsMethod
    public JsonRpcResult disable(Context context, SimpleSession sessionHolder, JsonRpcRequest request) {

        StatusResult result = new StatusResult();

        if (request.params == null) {
            result.status = false;
            return result;
        }

        try {
            String type = request.params.getString("type");
            if (TextUtils.isEmpty(type)) {
                result.status = false;
                return result;
            }
            switch (type) {
                case LOG_PROCESS:
                    isProcessLogEnabled = false;
                    // Destroying and nulling the dumper lets a later PROCESS enable build and
                    // start a fresh one instead of reusing a dead one.
                    if (mLogcatDumper != null) {
                        mLogcatDumper.destroy();
                        mLogcatDumper = null;
                    }
                    break;
                case LOG_RENDERING:
                    isRenderingLogEnabled = false;
                    break;
                case LOG_ERROR:
                    isErrorLogEnabled = false;
                    // Stops error callbacks once the flag is off.
                    RuntimeProfilingInfoCollector.getInstance().removeCollector(this);
                    break;
                default:
                    break;
            }
            result.status = true;
        } catch (Throwable e) {
            result.status = false;
            LogUtils.e("[console.disable] invalid params: ", e.getMessage());
        }

        return result;
    }

    /**
     * Static entry point for other code. It returns silently when the initializer or its domain
     * map is null. Otherwise every Console in the map receives the message, and each applies its
     * own session and channel checks.
     */
    public static void addMessage(Message message) {
        DevtoolsInitializer instance = DevtoolsInitializer.getInstance();
        if (instance == null)
            return;

        Map<String, DevtoolsDomain> domains = instance.getDevtoolsDomainArray();
        if (domains == null)
            return;

        for (DevtoolsDomain domain : domains.values()) {
            if (domain instanceof Console) {
                ((Console) domain).messageAdded(message);
            }
        }
    }

    /**
     * Wraps the message in Params inside a JsonRpcEvent, converts it to a JSONObject and sends its
     * string form only when the channel named by message.type is enabled. The conversion runs
     * before the flag check. A type other than the three channel constants is never sent.
     */
    public void messageAdded(Message message) {
        if (mSessionHolder == null) {
            return;
        }

        if (mObjectMapper == null) {
            mObjectMapper = new ObjectMapper();
        }

        JsonRpcEvent<Params> event = new JsonRpcEvent<Params>(Console.class, EVENT_MESSAGE_ADDED, new Params());
        event.params.message = message;
        JSONObject messageEvent = mObjectMapper.convertValue(event, JSONObject.class);

        switch (message.type) {
            case LOG_PROCESS:
                if (isProcessLogEnabled) {
                    mSessionHolder.sendText(messageEvent.toString());
                }
                break;
            case LOG_RENDERING:
                if (isRenderingLogEnabled) {
                    mSessionHolder.sendText(messageEvent.toString());
                }
                break;
            case LOG_ERROR:
                if (isErrorLogEnabled) {
                    mSessionHolder.sendText(messageEvent.toString());
                }
                break;
        }
    }

    /**
     * Gates on this instance's error flag, but delivers to whichever Console findDomain returns;
     * that instance checks its own flag and session again in messageAdded. A null error gives null
     * text, so nothing is sent.
     */
    @Override
    public void onCollectErrorInfo(DXError error, boolean isSimplePipeline) {
        if (!isErrorLogEnabled) {
            return;
        }
        Console domain = DevtoolsInitializer.findDomain(Console.class);
        if (domain != null) {
            Console.Message message = new Console.Message();
            message.text = beautifyErrorInfo(error, isSimplePipeline);
            if (TextUtils.isEmpty(message.text)) {
                return;
            }
            // The type equals LOG_ERROR, so messageAdded routes it through the error channel.
            message.level = "E";
            message.type = "ERROR";
            domain.messageAdded(message);
        }
    }

    /**
     * Left empty: performance data is never forwarded to the session.
     */
    @Override
    public void onCollectPerformanceInfo(int pelriToRenderCost, String bizType, String bizScene, String bindData, DXTemplateItem templateItem, double nativeParseCost) {

    }

    /**
     * Event payload, serialised as an object holding a single "message" entry.
     */
    public static class Params implements JsonRpcResult {
        @JsonProperty(required = true)
        public Console.Message message;
    }

    /**
     * All three fields are marked required. Only a type of PROCESS, RENDERING or ERROR can ever be
     * sent.
     */
    public static class Message implements JsonRpcResult {
        @JsonProperty(required = true)
        public String level;
        @JsonProperty(required = true)
        public String type;
        @JsonProperty(required = true)
        public String text;
    }

    /**
     * Maps android.util.Log priorities to one letter. For example Log.WARN gives "W"; VERBOSE,
     * ASSERT and any other value fall to "V".
     */
    private String getLevel(int level) {

        switch (level) {
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "V";
        }
    }

    /**
     * Builds one line such as "bizType(unknown) | template(card) | simplePipeline(false) |
     * errorId(7) | " when biztype is empty and there is no info list; empty fields become
     * "unknown". dxTemplateItem is read without a null check, so it must be set.
     */
    private static String beautifyErrorInfo(DXError dxError, boolean isSimplePipeline) {
        if (dxError == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("bizType(")
                .append(TextUtils.isEmpty(dxError.biztype) ? "unknown" : dxError.biztype)
                .append(") | ")
                .append("template(")
                .append(TextUtils.isEmpty(dxError.dxTemplateItem.name) ? "unknown" : dxError.dxTemplateItem.name)
                .append(") | ")
                .append("simplePipeline(")
                .append(isSimplePipeline ? "true" : "false")
                .append(") | ")
                .append("errorId(")
                .append(TextUtils.isEmpty(dxError.getErrorId()) ? "unknown" : dxError.getErrorId())
                .append(") | ");
        // A null list ends the text after the errorId part; otherwise each entry adds
        // "errorInfo(...) " with a trailing space.
        if (dxError.dxErrorInfoList != null) {
            for (DXError.DXErrorInfo dxErrorInfo : dxError.dxErrorInfoList) {
                builder.append("errorInfo(").append(dxErrorInfo.toString()).append(") ");
            }
        }
        return builder.toString();
    }
}
