/*
 * Holds the messages logged for one image key in arrival order and joins them into one string on
 * toString; both operations lock the list on its own monitor.
 */
package com.alibaba.wireless.image.phenix.spy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

/**
 * 图片Key对应的多行日志
 */
public class TraceItem {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Grows with every message; only the number of keys is bounded, by the BelroLinManager cache.
     */
    private ArrayList<String> traces;

    public TraceItem() {
        traces = new ArrayList<>();
    }


    public void addMessage(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, message});
            return;
        }
        synchronized (traces) {
            traces.add(message);
        }
    }


    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }

        StringBuffer sb = new StringBuffer();
        synchronized (traces) {
            for (String item : traces) {
                // Each message is followed by a blank line, so messages "a" and "b" give
                // "a\n\nb\n\n".
                sb.append(item).append("\n");
                sb.append("\n");

            }
        }


        return sb.toString();
    }

}
