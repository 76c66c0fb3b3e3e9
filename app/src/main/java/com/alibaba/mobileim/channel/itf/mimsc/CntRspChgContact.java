/*
 * Holds a response with a return code, a list of ChgContactInfo entries and an int timestamp. Only
 * plain getters and setters are written in Java; packData and unpackData are declared native, so
 * the byte encoding is done through JNI rather than here.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class CntRspChgContact implements ItfPacker {
    public static final int CMD_ID = 33619971;

    private int retcode_;
    /**
     * Null until setContactList is called; the getter hands back this same list object.
     */
    private ArrayList<ChgContactInfo> contactList_;
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(-760687590);
        ReportUtil.addClassCallTime(717442489);
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public ArrayList<ChgContactInfo> getContactList() {
        return this.contactList_;
    }

    public void setContactList(ArrayList<ChgContactInfo> contactList) {
        this.contactList_ = contactList;
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public native byte[] packData();

    public native int unpackData(byte[] data);
}
