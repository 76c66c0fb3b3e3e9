/*
 * Holds one message entry of a FullLinkMsgPoint's infos list as six strings plus a
 * string-to-string extension map, with accessors and a toString for logs; the fields are
 * package-private, so code in this package can set them directly.
 */
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class FullLinkMsgInfo implements Serializable {
    String cid;
    String mid;
    String bizChainID;
    String mtp;
    String sender;
    String rsver;
    /**
     * setExtension stores the map by reference and getExtension returns it as is, and serializing
     * the entry needs the map's concrete type to be serializable.
     */
    Map<String, String> extension;

    public String getBizChainID() {return bizChainID;}

    public String getCid() {return cid;}

    public Map<String, String> getExtension() {return extension;}

    public String getMid() {return mid;}

    public String getMtp() {return mtp;}

    public String getRsver() {return rsver;}

    public String getSender() {return sender;}

    public void setBizChainID(String bizChainID) {this.bizChainID = bizChainID;}

    public void setCid(String cid) {this.cid = cid;}

    public void setExtension(Map<String, String> extension) {this.extension = extension;}

    public void setMid(String mid) {this.mid = mid;}

    public void setMtp(String mtp) {this.mtp = mtp;}

    public void setRsver(String rsver) {this.rsver = rsver;}

    public void setSender(String sender) {this.sender = sender;}

    @Override
    public String toString() {
        // Unset strings print as 'null' in quotes and an unset map as bare null.
        return "FullLinkMsgInfo{" +
                "cid='" + cid + '\'' +
                ", mid='" + mid + '\'' +
                ", bizChainID='" + bizChainID + '\'' +
                ", mtp='" + mtp + '\'' +
                ", sender='" + sender + '\'' +
                ", rsver='" + rsver + '\'' +
                ", extension=" + extension +
                '}';
    }
}
