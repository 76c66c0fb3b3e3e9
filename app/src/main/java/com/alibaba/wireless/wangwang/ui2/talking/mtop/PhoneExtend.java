/*
 * Holds four String fields (type, tag, link and newPage) and only stores and returns them, with no
 * parsing or validation. Each accessor checks InstrumentAPI.support for its key (1 to 8) on
 * $surgeonFlag and forwards to surgeon$dispatch when supported. Otherwise it reads or writes the
 * field directly.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 拨打电话的扩展信息.
 */
public class PhoneExtend implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String type;
    private String tag;
    private String link;
    /**
     * Kept as a String rather than a boolean, so callers must compare or parse the text
     * themselves.
     */
    private String newPage;


    public PhoneExtend() {
    }


    public String getType() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (String)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }

        return type;
    }

    public void setType(String type) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, type});
            return;
        }

        this.type = type;
    }

    public String getTag() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }

        return tag;
    }

    public void setTag(String tag) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, tag});
            return;
        }

        this.tag = tag;
    }

    /**
     * Despite the is-prefix, this returns the raw String and not a boolean.
     */
    public String isNewPage() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (String)$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        // Returns null when setNewPage was never called.
        return newPage;
    }

    public void setNewPage(String newPage) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, newPage});
            return;
        }

        this.newPage = newPage;
    }

    public String getLink() {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            return (String)$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }

        // Returned as stored, with no check that it is a well-formed link.
        return link;
    }

    public void setLink(String link) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, link});
            return;
        }

        this.link = link;
    }
}
