/*
 * Holds one tracking entry. The constructor turns each requested field name into a value once, and
 * toString(long) later joins those values with colons. Any diffTime entry is replaced by the gap
 * between the caller's timestamp and the stored one. A trackInfoMap value is used only when it is
 * non-empty; otherwise the field name itself is kept.
 */
package com.alibaba.wireless.cybertron.dai;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 声明一条埋点
 */
public class DAIItem {

    /**
     * Creation time; toString(long) subtracts it from its argument to fill each diffTime slot.
     */
    private final long timestamp;

    private final List<String> datum = new ArrayList<>();


    /**
     * 按字段名收集埋点值：arg1/arg2/arg3 取对应参数，trackInfoMap 中有非空值的取其值，否则保留字段名本身
     */
    public DAIItem(long timestamp, String[] daiArgsArr, String arg1, String arg2, String arg3, Map<String, String> trackInfoMap) {
        this.timestamp = timestamp;

        for (String daiArgName : daiArgsArr) {
            if ("arg1".equals(daiArgName)) {
                datum.add(arg1);
            } else if ("arg2".equals(daiArgName)) {
                datum.add(arg2);
            } else if ("arg3".equals(daiArgName)) {
                datum.add(arg3);
            } else if (trackInfoMap.containsKey(daiArgName) && !TextUtils.isEmpty(trackInfoMap.get(daiArgName))) {
                datum.add(trackInfoMap.get(daiArgName));
            } else {
                datum.add(daiArgName);
            }
        }
    }

    public String toString(long timestamp) {
        // When the instrumentation hook supports id "1", the hook produces the result and the body
        // below is skipped. Every method here checks its own id in the same way.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, timestamp});
        }
        StringBuilder sb = new StringBuilder();
        // Example: datum [a, diffTime, b], stored timestamp 100, argument 350 gives "a:250:b". An
        // empty datum gives "", and a null arg is appended as "null".
        for (int i = 0; i < datum.size(); i++) {
            sb.append(i == 0 ? "" : ":");
            if ("diffTime".equals(datum.get(i))) {
                sb.append(timestamp - this.timestamp);
            } else {
                sb.append(datum.get(i));
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return "DAIItem{" +
                "timestamp=" + timestamp +
                ", datum=" + datum +
                '}';
    }

    private static transient ISurgeon $surgeonFlag;
}
