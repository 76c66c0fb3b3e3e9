package com.alibaba.ariver.tools.message;

import java.util.HashMap;
import java.util.Map;

/**
 * The first argument is the wire string sent to and from the server. The second argument is only a
 * description.
 */
public enum MessageType {
    CLOSE("close", "断开"),
    HANDSHAKE("handshake", "握手消息，主要是拿唯一的deviceId"),
    HEARTBEAT("heartbeat", "keeps the connection to the tools server alive"),

    HTTP_REQUEST("httpRequest", "小程序的httpRequest/request调用"),
    RPC("rpc", "小程序的rpc调用"),
    JSAPI_CALL("jsapiCall", "小程序的jsapi调用"),
    SWITCH("switch", "客户端获取开关值"),

    STARTUP_TIME("startupTime", "启动耗时，包含框架和业务耗时"),
    RESOURCE_LOAD_TIME("resourceLoadTime", "资源加载耗时"),
    JSAPI_EXECUTE_TIME("jsapiExecuteTime", "JSAPI执行耗时"),
    WORKER_ERROR("workerError", "worker报错，包含框架和业务的报错"),
    RENDER_ERROR("renderError", "render报错，为框架报错"),
    T2("t2", "the page's t2 time (first meaningful paint), less the tools' own init time"),
    BLANK_SCREEN("blankScreen", "the page showed blank"),
    RESOURCE("resource", "a resource the page loaded"),
    RESOURCE_INFO("resourceInfo", "the details of the resources the page loaded"),
    PAGE_HIDE("pageHide", "the page went to the background"),
    PAGE_EXIT("pageExit", "the page closed"),
    JSAPI_EXECUTE_DELAY_CONFIG("jsapiExecuteDelayConfig", "the delays to add to JSAPI calls"),

    HTTP_REQUEST_MOCK("httpRequestMock", "业务httpRequest mock"),
    RPC_MOCK("rpcMock", "业务rpc mock"),
    JSAPI_MOCK("jsapiMock", "JSAPI调用结果mock"),
    SWITCH_MOCK("switchMock", "开关mock"),
    WEAK_NET_CONFIG("weakNetConfig", "弱网测试配置信息"),

    HTTP_INJECT_TEST_CONFIG("httpInjectTestConfig", "request inject test configuration"),
    HTTP_INJECT_TEST_FINISH("httpInjectTestFinish", "request inject test finished"),
    RESTART_APP("restartApp", "restart the mini app");


    /**
     * Every constant has to be registered here, or stringToMessageType returns null for it. A
     * duplicate type string would silently replace the earlier entry.
     */
    private static Map<String, MessageType> sEnumMap = new HashMap<String, MessageType>();

    static {
        sEnumMap.put(CLOSE.getType(), CLOSE);
        sEnumMap.put(HANDSHAKE.getType(), HANDSHAKE);
        sEnumMap.put(HEARTBEAT.getType(), HEARTBEAT);

        sEnumMap.put(HTTP_REQUEST.getType(), HTTP_REQUEST);
        sEnumMap.put(RPC.getType(), RPC);
        sEnumMap.put(JSAPI_CALL.getType(), JSAPI_CALL);
        sEnumMap.put(SWITCH.getType(), SWITCH);

        sEnumMap.put(STARTUP_TIME.getType(), STARTUP_TIME);
        sEnumMap.put(RESOURCE_LOAD_TIME.getType(), RESOURCE_LOAD_TIME);
        sEnumMap.put(JSAPI_EXECUTE_TIME.getType(), JSAPI_EXECUTE_TIME);
        sEnumMap.put(WORKER_ERROR.getType(), WORKER_ERROR);
        sEnumMap.put(RENDER_ERROR.getType(), RENDER_ERROR);
        sEnumMap.put(T2.getType(), T2);
        sEnumMap.put(BLANK_SCREEN.getType(), BLANK_SCREEN);
        sEnumMap.put(RESOURCE.getType(), RESOURCE);
        sEnumMap.put(RESOURCE_INFO.getType(), RESOURCE_INFO);
        sEnumMap.put(PAGE_HIDE.getType(), PAGE_HIDE);
        sEnumMap.put(PAGE_EXIT.getType(), PAGE_EXIT);
        sEnumMap.put(JSAPI_EXECUTE_DELAY_CONFIG.getType(), JSAPI_EXECUTE_DELAY_CONFIG);

        sEnumMap.put(HTTP_REQUEST_MOCK.getType(), HTTP_REQUEST_MOCK);
        sEnumMap.put(RPC_MOCK.getType(), RPC_MOCK);
        sEnumMap.put(JSAPI_MOCK.getType(), JSAPI_MOCK);
        sEnumMap.put(SWITCH_MOCK.getType(), SWITCH_MOCK);
        sEnumMap.put(WEAK_NET_CONFIG.getType(), WEAK_NET_CONFIG);

        sEnumMap.put(HTTP_INJECT_TEST_CONFIG.getType(), HTTP_INJECT_TEST_CONFIG);
        sEnumMap.put(HTTP_INJECT_TEST_FINISH.getType(), HTTP_INJECT_TEST_FINISH);
        sEnumMap.put(RESTART_APP.getType(), RESTART_APP);
    }

    private String msgType;
    private String description;

    MessageType(String msgType, String description) {
        this.msgType = msgType;
        this.description = description;
    }

    public String getType() {
        return msgType;
    }

    public String getDescription() {
        return description;
    }

    static MessageType stringToMessageType(String type) {
        return sEnumMap.get(type);
    }

    /**
     * Prints the wire string and not the constant name.
     */
    @Override
    public String toString() {
        return msgType;
    }
}
