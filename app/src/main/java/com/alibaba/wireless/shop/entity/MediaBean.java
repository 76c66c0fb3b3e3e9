/*
 * Carries one piece of media content: a type, a text, an arbitrary data object and an optional
 * link URL. All four accessors route through surgeon$dispatch when InstrumentAPI supports their
 * key for $surgeonFlag, and otherwise read or write the field. Both constructors take type before
 * text, which is the reverse of the field order. The three-argument constructor leaves linkUrl
 * null.
 */
package com.alibaba.wireless.shop.entity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * 媒介格式
 */
public class MediaBean implements Serializable {
    /**
     * As a static field, the flag is not part of an instance's serialized state.
     */
    private transient static ISurgeon $surgeonFlag;

    private String text;
    private String type;
    /**
     * Because the class is Serializable, serializing an instance throws NotSerializableException
     * if the object held here is not serializable.
     */
    private Object data;
    private String linkUrl;

    public Object getData() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            // There is no cast here because the getter's return type is Object, so the
            // dispatcher's result is passed back unchanged.
            return $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return data;
    }

    public String getLinkUrl() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return linkUrl;
    }

    public String getText() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return text;
    }

    public String getType() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return type;
    }

    public void setData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public void setLinkUrl(String linkUrl) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, linkUrl});
            return;
        }
        this.linkUrl = linkUrl;
    }

    public void setText(String text) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, text});
            return;
        }
        this.text = text;
    }

    public void setType(String type) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * The argument order is type, text, data. The link URL stays null until setLinkUrl is called.
     */
    public MediaBean(String type, String text, Object data) {
        this.text = text;
        this.type = type;
        this.data = data;
    }

    public MediaBean(String type, String text, Object data, String linkUrl) {
        this.text = text;
        this.type = type;
        this.data = data;
        this.linkUrl = linkUrl;
    }
}
