/*
 * Holds a contact id list and an int type for a request whose bytes come from the native packData;
 * unpackData returns 0 without reading its buffer.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ImReqGetContactsFlag implements ItfPacker {
    public static final int CMD_ID = 0x01000053;
    private ArrayList<String> contactList_;
    private int type_;

    static {
        ReportUtil.addClassCallTime(1275798481);
        ReportUtil.addClassCallTime(717442489);
    }

    public ArrayList<String> getContactList() {
        return contactList_;
    }

    /**
     * Stores a fresh list with each id passed through Base64Util.fetchEcodeLongUserId, so
     * getContactList returns the encoded ids and later edits to the caller's list are not seen;
     * null gives an empty list.
     */
    public void setContactList(ArrayList<String> contactList) {
        ArrayList<String> tmp = new ArrayList<String>();
        if (contactList != null) {
            for (String s : contactList) {
                tmp.add(Base64Util.fetchEcodeLongUserId(s));
            }
        }
        this.contactList_ = tmp;
    }

    public int getType() {
        return type_;
    }

    public void setType(int type) {
        this.type_ = type;
    }

    @Override
    public native byte[] packData();

    @Override
    public int unpackData(byte[] buf) {
        return 0;
    }
}
