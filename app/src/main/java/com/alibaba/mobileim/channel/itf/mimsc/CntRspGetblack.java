/*
 * Holds a response with a return code, a total count, a list of id strings and an int timestamp.
 * Decoding is declared native and packData returns null, so Java code only reads or sets these
 * values.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class CntRspGetblack implements ItfPacker {
    public static final int CMD_ID = 33619976;

    private int retcode_;
    private int totalCount_ = 0;
    private ArrayList<String> blackList_;
    private int timestamp_;

    static {
        ReportUtil.addClassCallTime(520939621);
        ReportUtil.addClassCallTime(717442489);
    }

    public int getRetcode() {
        return this.retcode_;
    }

    public void setRetcode(int retcode) {
        this.retcode_ = retcode;
    }

    public ArrayList<String> getBlackList() {
        // Builds a new list on each call and decodes every stored id with
        // Base64Util.fetchDecodeLongUserId. A null list yields an empty list, so the result is
        // never null, and changes to it do not reach blackList_.
        ArrayList<String> blackListRet = new ArrayList<>();
        if (this.blackList_ != null) {
            Iterator<String> iterator = this.blackList_.iterator();
            while (iterator.hasNext()) {
                blackListRet.add(Base64Util.fetchDecodeLongUserId(iterator.next()));
            }
        }
        return blackListRet;
    }

    public void setBlackList(ArrayList<String> blackList) {
        this.blackList_ = blackList;
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp_ = timestamp;
    }

    public int getTotalCount() {
        return this.totalCount_;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount_ = totalCount;
    }

    public byte[] packData() {
        return null;
    }

    public native int unpackData(byte[] data);
}
