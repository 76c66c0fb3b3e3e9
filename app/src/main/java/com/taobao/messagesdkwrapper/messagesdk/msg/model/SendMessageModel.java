/*
 * Serializable description of a message to send: conversation code, numeric type, original payload
 * map, summary text, two extension maps and a list of receiver Targets. The no-arg constructor
 * gives an empty receivers list and empty ext and localExt maps. The full constructor runs it
 * first and then overwrites every field with its arguments, nulls included. setExtValue and
 * setLocalExtValue add single entries, creating a new map only when the current one is null.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class SendMessageModel implements Serializable {
    private String conversationCode;
    private int msgType;
    private Map<String, Object> originalData ;
    private String summary ;
    private Map<String,Object>   ext ;
    private Map<String,Object>   localExt ;
    /**
     * Both this initializer and the no-arg constructor assign a new empty list, so receivers stays
     * non-null unless it is later set to null.
     */
    private List<Target> receivers = new ArrayList<>() ;


    public void setExtValue(String key, Object value){
        // Needed because the full constructor or setExt may leave ext null; a map supplied from
        // outside is written into directly.
        if(ext == null) this.ext = new HashMap<>() ;
        this.ext.put(key,value) ;
    }

    public void setLocalExtValue(String key, Object  value){
        if(localExt == null) this.localExt = new HashMap<>() ;
        this.localExt.put(key,value);
    }

    @Override
    public String toString() {
        // Only conversationCode, msgType, originalData and summary are printed; ext, localExt and
        // receivers are left out.
        return "SendMessageModel{" +
                "conversationCode='" + conversationCode + '\'' +
                ", msgType=" + msgType +
                ", originalData='" + originalData + '\'' +
                ", summary=" + summary +
                '}';
    }

    public SendMessageModel() {
        this.receivers = new ArrayList<>();
        this.ext = new HashMap<>() ;
        this.localExt = new HashMap<>() ;
    }

    public SendMessageModel(String conversationCode, int msgType,
                            Map<String, Object> originalData,
                            String summary,
                            Map<String, Object> ext,
                            Map<String, Object> localExt,
                            List<Target> receivers) {
        // this() runs first, but its empty maps and list are replaced below, so passing null for
        // ext, localExt or receivers leaves those fields null.
        this();
        this.conversationCode = conversationCode;
        this.msgType = msgType;
        this.originalData = originalData;
        this.summary     = summary ;
        this.ext         = ext ;
        this.localExt    = localExt ;
        this.receivers = receivers;
    }

    public String getConversationCode() {
        return conversationCode;
    }

    public Map<String,Object>  getExt() {
        return ext;
    }

    public Map<String,Object> getLocalExt() {
        return localExt;
    }

    public int getMsgType() {
        return msgType;
    }

    public Map<String, Object> getOriginalData() {
        return originalData;
    }

    public List<Target> getReceivers() {
        return receivers;
    }

    public String getSummary() {
        return summary;
    }

    public void setConversationCode(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public void setExt(Map<String,Object>  ext) {
        this.ext = ext;
    }

    public void setLocalExt(Map<String,Object>  localExt) {
        this.localExt = localExt;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setOriginalData(Map<String, Object> originalData) {
        this.originalData = originalData;
    }

    public void setReceivers(List<Target> receivers) {
        this.receivers = receivers;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
