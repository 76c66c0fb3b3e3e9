/*
 * Holds one conversation entry of a FullLinkConvPoint's infos list as three package-private
 * strings, with accessors and a toString for logs.
 */
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FullLinkConvInfo implements Serializable {
    String cid;
    String tuid;
    String btp;

    public String getBtp() {return btp;}

    public String getCid() {return cid;}

    public String getTuid() {return tuid;}

    public void setBtp(String btp) {this.btp = btp;}

    public void setCid(String cid) {this.cid = cid;}

    public void setTuid(String tuid) {this.tuid = tuid;}

    @Override
    public String toString() {
        // Null fields print inside the quotes, e.g. only cid "c1" set gives
        // FullLinkConvInfo{cid='c1', tuid='null', btp='null'}.
        return "FullLinkConvInfo{" +
                "cid='" + cid + '\'' +
                ", tuid='" + tuid + '\'' +
                ", btp='" + btp + '\'' +
                '}';
    }
}
