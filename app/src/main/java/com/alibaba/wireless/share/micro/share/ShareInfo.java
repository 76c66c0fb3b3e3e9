/*
 * Holds a title, content and tag that are set once in the constructor and never change. Each
 * getter first asks InstrumentAPI whether the static surgeon handles its key ("1" to "3"). If it
 * does, the getter returns the surgeon$dispatch result; otherwise it returns the stored field.
 */
package com.alibaba.wireless.share.micro.share;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ShareInfo{
    private static transient ISurgeon $surgeonFlag;

    /**
     * The fields are public and final, so reading them directly skips the surgeon check that the
     * getters apply.
     */
    public final String title;
    public final String content;
    public final String tag;

    public ShareInfo(String title, String content, String tag) {
        this.title = title;
        this.content = content;
        this.tag = tag;
    }

    public final String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1", new Object[]{
                    this});
        } else {
            return title;
        }
    }

    public final String getContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String)surgeon.surgeon$dispatch("2", new Object[]{
                    this});
        } else {
            return content;
        }
    }

    public final String getTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String)surgeon.surgeon$dispatch("3", new Object[]{
                    this});
        } else {
            return tag;
        }
    }
}
