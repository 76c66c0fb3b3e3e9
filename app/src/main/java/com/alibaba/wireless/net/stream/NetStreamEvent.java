/*
 * Serializable base event passed to stream error and finish callbacks. It carries the headers,
 * return code and message, received data count, mapping code and response code, all as public
 * mutable fields. The two subclasses add nothing and serve only to tag the outcome.
 */
package com.alibaba.wireless.net.stream;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NetStreamEvent implements Serializable {
    private static transient ISurgeon $surgeonFlag = null;
    public Map<String, List<String>> headerFields;
    public String mappingCode;
    public int receivedDataCounts;
    public int responseCode;
    public String retCode;
    public String retMsg;

    @Override
    @NonNull
    public String toString() {
        if (InstrumentAPI.support(($surgeonFlag), "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Lists every field in a fixed order and single-quotes the string codes; null fields print
        // as null, as in NetStreamEvent{headerFields=null, retCode='null', ...}. The
        // instrumentation hook can replace the whole result.
        StringBuilder sb = new StringBuilder();
        sb.append("NetStreamEvent{");
        sb.append("headerFields=");
        sb.append(this.headerFields);
        sb.append(", retCode='");
        sb.append(this.retCode);
        sb.append('\'');
        sb.append(", retMsg='");
        sb.append(this.retMsg);
        sb.append('\'');
        sb.append(", receivedDataCounts=");
        sb.append(this.receivedDataCounts);
        sb.append(", mappingCode='");
        sb.append(this.mappingCode);
        sb.append('\'');
        sb.append(", responseCode=");
        sb.append(this.responseCode);
        sb.append('}');
        return sb.toString();
    }
}
