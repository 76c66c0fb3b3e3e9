/*
 * Holds a search bubble's result link, text, picture and trace id, all private and reachable only
 * through getter/setter pairs. Each accessor first offers its call to the static $surgeonFlag
 * under a fixed string key, with odd keys for getters and even keys for setters. It touches the
 * field only when InstrumentAPI.support reports that the key is not taken.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SearchBubbleModel {
    /**
     * Static, so one takeover decision applies to every bubble instance at once.
     */
    private static transient ISurgeon $surgeonFlag;

    private String resultUrl;
    private String text;
    private String picture;
    private String traceId;

    public String getResultUrl() {
        // The dispatched result is cast to String, so a takeover of key "1" must return a String
        // or null.
        if (InstrumentAPI.support($surgeonFlag, "1")) {return
                (String) $surgeonFlag.surgeon$dispatch("1",
                        new Object[]
                                {this}
                );}
        return resultUrl;
    }

    /**
     * No check is made on the argument; null or empty strings are stored as given.
     */
    public void setResultUrl(String resultUrl) {
        if(InstrumentAPI.support($surgeonFlag,"2")) {$surgeonFlag.surgeon$dispatch("2",
                new Object[]{this,
                        resultUrl
                });
            return;}
        this.resultUrl = resultUrl;
    }

    public String getText() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {return
                (String) $surgeonFlag.surgeon$dispatch("3",
                        new Object[]
                                {this}
                );}
        return text;
    }

    public void setText(String text) {
        if(InstrumentAPI.support($surgeonFlag,"4")) {$surgeonFlag.surgeon$dispatch("4",
                new Object[]{this,
                        text
                });
            return;}
        this.text = text;
    }

    public String getPicture() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {return
                (String) $surgeonFlag.surgeon$dispatch("5",
                        new Object[]
                                {this}
                );}
        return picture;
    }

    public void setPicture(String picture) {
        if(InstrumentAPI.support($surgeonFlag,"6")) {$surgeonFlag.surgeon$dispatch("6",
                new Object[]{this,
                        picture
                });
            return;}
        this.picture = picture;
    }

    public String getTraceId() {
        if (InstrumentAPI.support($surgeonFlag,"7")) {return
                (String) $surgeonFlag.surgeon$dispatch("7",
                        new Object[]
                                {this}
                );}
        return traceId;
    }

    public void setTraceId(String traceId) {
        // On takeover the trace id is not stored here, so getTraceId keeps returning the old field
        // value unless the dispatched code changes it.
        if(InstrumentAPI.support($surgeonFlag,"8")) {$surgeonFlag.surgeon$dispatch("8",
                new Object[]{this,
                        traceId
                });
            return;}
        this.traceId = traceId;
    }    }
