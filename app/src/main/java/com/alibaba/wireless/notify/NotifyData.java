/*
 * A serializable holder for a notification's resource id, title and content. Each getter and
 * setter first asks the static ISurgeon whether it supports that accessor's key: "1" to "6", odd
 * keys for getters and even keys for setters. If it does, the call is dispatched to the surgeon
 * and the field is left alone. Otherwise the field is read or written directly.
 */
package com.alibaba.wireless.notify;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class NotifyData implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * A fixed serialVersionUID keeps earlier serialized NotifyData instances readable as long as
     * the field layout stays compatible. The surgeon field is static, so it is never written into
     * the stream.
     */
    private static final long serialVersionUID = 1L;
    private int appResId;
    private String title;
    private String content;

    
    public int getAppResId() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){
            // A dispatched getter must return a Number, which is narrowed with intValue; for
            // example, a Long 7 becomes the int 7.
            return ((Number)surgeon.surgeon$dispatch("1",new Object[]{this})).intValue();
        }
        return appResId;
    }

    
    public String getContent() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"5")){
            return (String)surgeon.surgeon$dispatch("5",new Object[]{this});
        }
        return content;
    }

    
    public String getTitle() {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){
            return (String)surgeon.surgeon$dispatch("3",new Object[]{this});
        }
        return title;
    }

    
    public void setAppResId(int appResId) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){
            // When the call is dispatched, appResId is not assigned here. Setting the field is
            // then entirely up to the surgeon.
            surgeon.surgeon$dispatch("2",new Object[]{this,appResId});
        }else{
            this.appResId = appResId;
        }
    }

    
    public void setContent(String content) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"6")){
            surgeon.surgeon$dispatch("6",new Object[]{this,content});
        }else{
            this.content = content;
        }
    }

    
    public void setTitle(String title) {
    	ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){
            surgeon.surgeon$dispatch("4",new Object[]{this,title});
        }else{
            this.title = title;
        }
    }
}
