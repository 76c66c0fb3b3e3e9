/*
 * Describes one subscription entry: the subscribed word, a title, a list of SubscribeDescBean
 * descriptions, a url, tracking info and two flags, cancleSubscribe and isExposed, which both
 * start false. Accessor ids run from "1" to "14" in the order the accessors are declared, odd for
 * getters and even for setters. When InstrumentAPI.support accepts the id, the call goes to
 * $surgeonFlag.surgeon$dispatch with this and any argument; otherwise the field is used directly.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.List;

public class SubscribeBean {
    /**
     * Static and transient, so it is shared by all instances and excluded from Java serialization;
     * this class only reads it and never assigns it.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * The explicit false matches the Java default, and the initializer runs on every construction,
     * so each new bean starts with the flag off.
     */
    private boolean cancleSubscribe = false;
    private List<SubscribeDescBean> description;
    /**
     * The accessors are isExposed() and setExposed(), so JavaBeans-style tools see a property
     * named exposed, not isExposed.
     */
    private boolean isExposed = false;
    private String subscribeTitle;
    private String subscribeWord;
    private TrackInfoDo trackInfo;
    private String url;

    public String getSubscribeWord() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.subscribeWord : (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public void setSubscribeWord(String subscribeWord) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.subscribeWord = subscribeWord;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, subscribeWord});
        }
    }

    public String getSubscribeTitle() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.subscribeTitle : (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setSubscribeTitle(String subscribeTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.subscribeTitle = subscribeTitle;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, subscribeTitle});
        }
    }

    /**
     * On the direct path this returns the stored list reference, not a copy, so a caller's edits
     * change this bean; the value is null unless set.
     */
    public List<SubscribeDescBean> getDescription() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "5") ? this.description : (List) surgeon.surgeon$dispatch("5", new Object[]{this});
    }

    public void setDescription(List<SubscribeDescBean> description) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            this.description = description;
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this, description});
        }
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "7") ? this.url : (String) surgeon.surgeon$dispatch("7", new Object[]{this});
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            this.url = url;
        } else {
            surgeon.surgeon$dispatch("8", new Object[]{this, url});
        }
    }

    /**
     * On the dispatched path the result is cast to Boolean and unboxed, so a null from
     * surgeon$dispatch throws NullPointerException; isExposed behaves the same way.
     */
    public boolean isCancleSubscribe() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "9") ? this.cancleSubscribe : ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
    }

    public void setCancleSubscribe(boolean cancleSubscribe) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "10")) {
            this.cancleSubscribe = cancleSubscribe;
        } else {
            surgeon.surgeon$dispatch("10", new Object[]{this, cancleSubscribe});
        }
    }

    public boolean isExposed() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "11") ? this.isExposed : ((Boolean) surgeon.surgeon$dispatch("11", new Object[]{this})).booleanValue();
    }

    /**
     * The boolean is boxed when it is placed in the Object array passed to surgeon$dispatch.
     */
    public void setExposed(boolean isExposed) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "12")) {
            this.isExposed = isExposed;
        } else {
            surgeon.surgeon$dispatch("12", new Object[]{this, isExposed});
        }
    }

    public TrackInfoDo getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "13") ? this.trackInfo : (TrackInfoDo) surgeon.surgeon$dispatch("13", new Object[]{this});
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "14")) {
            this.trackInfo = trackInfo;
        } else {
            surgeon.surgeon$dispatch("14", new Object[]{this, trackInfo});
        }
    }
}
