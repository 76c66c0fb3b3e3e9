/*
 * Declares no behavior of its own: the constructor hands the trigger id, pattern, sink of record
 * lists and app id straight to CepTriggerProtocol, so every behavior comes from that parent.
 */
package com.tmall.android.dai.trigger.protocol.streamprocessing;

import com.tmall.android.dai.trigger.protocol.cep.CepTriggerProtocol;
import com.tmall.android.dai.trigger.protocol.cep.pattern.CepTriggerPattern;
import com.tmall.android.dai.trigger.sink.SinkBase;

import java.util.List;
import java.util.Map;

/**
 * 流式触发协议
 */
public class StreamTriggerProtocol extends CepTriggerProtocol {

    public StreamTriggerProtocol(String triId, CepTriggerPattern pattern, SinkBase<List<Map<String, String>>> sink, String appId) {
        super(triId, pattern, sink, appId);
    }
}
