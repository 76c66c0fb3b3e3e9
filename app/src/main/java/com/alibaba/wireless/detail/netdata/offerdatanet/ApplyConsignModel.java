/*
 * Holds three strings, a title, a content text and a link, as an MTOP data object, with a getter
 * and a setter for each. Every accessor first asks InstrumentAPI.support whether the shared static
 * ISurgeon handles its numeric string id. If it does, the call goes through surgeon$dispatch
 * instead of touching the field.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ApplyConsignModel implements IMTOPDataObject {
    /**
     * Static, so one dispatcher serves every instance. Ids run from "1" to "6" in the order the
     * accessors are declared, with getters odd and setters even.
     */
    private static transient ISurgeon $surgeonFlag;
    private String title;
    private String content;
    private String link;

    public String getTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // The dispatcher receives the instance first and the new value second, and the early
            // return leaves the field unchanged.
            iSurgeon.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getContent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(String content) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    public String getLink() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.link;
    }

    public void setLink(String link) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, link});
            return;
        }
        this.link = link;
    }
}
