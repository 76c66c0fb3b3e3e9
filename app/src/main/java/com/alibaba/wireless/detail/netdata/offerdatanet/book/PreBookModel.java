/*
 * Plain holder for two strings, payDeadLine and sendDeadLine, stored as text with no parsing or
 * checks. Unlike the other models here, it implements no interface. Each accessor tries the
 * $surgeonFlag hook first under ids "1" to "4".
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.book;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PreBookModel {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both start null, and the setters accept null or text in any format. Readers must therefore
     * handle a missing or unparsed value themselves.
     */
    private String payDeadLine;
    private String sendDeadLine;

    public String getPayDeadLine() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.payDeadLine;
    }

    public void setPayDeadLine(String payDeadLine) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, payDeadLine});
            return;
        }
        this.payDeadLine = payDeadLine;
    }

    public String getSendDeadLine() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.sendDeadLine;
    }

    public void setSendDeadLine(String sendDeadLine) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, sendDeadLine});
            return;
        }
        this.sendDeadLine = sendDeadLine;
    }
}
