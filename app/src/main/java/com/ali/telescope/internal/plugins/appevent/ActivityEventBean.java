/*
 * Carries one activity lifecycle event for reporting. The constructor turns a lifecycle code into
 * a protocol event type through the static table, and getBody serializes the page name and page
 * hash code as two length-prefixed byte arrays.
 */
package com.ali.telescope.internal.plugins.appevent;

import com.ali.telescope.base.report.IReportRawByteBean;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.ByteUtils;

import java.util.HashMap;

public class ActivityEventBean implements IReportRawByteBean {

    // activity lifecycle event code -> protocol event type
    private static HashMap<Integer, Short> sMap = new HashMap<>();
    static {
        sMap.put(1, ProtocolConstants.EVENT_ACTIVITY_CREATE);
        sMap.put(2, ProtocolConstants.EVENT_ACTIVITY_START);
        sMap.put(3, ProtocolConstants.EVENT_ACTIVITY_RESUME);
        sMap.put(4, ProtocolConstants.EVENT_ACTIVITY_PAUSE);
        sMap.put(5, ProtocolConstants.EVENT_ACTIVITY_STOP);
        sMap.put(6, ProtocolConstants.EVENT_ACTIVITY_DESOTRY);
    }
    public long time;
    public short type;
    public String pageName;
    public String pageHashCode;

    public ActivityEventBean(long time, String pageName, String pageHashCode, int event) {
        this.time = time;
        // Nulls become empty strings so getBody never calls getBytes on null; an empty string
        // encodes as length 0 with no bytes after it.
        this.pageName = pageName == null ? "" : pageName;
        this.pageHashCode = pageHashCode == null ? "" : pageHashCode;
        // Codes outside 1 to 6 make get return null, and unboxing that into the short field throws
        // NullPointerException.
        this.type = sMap.get(event);
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public short getType() {
        return type;
    }

    @Override
    public byte[] getBody() {
        // Lengths count bytes from the platform default charset, not characters, so they match the
        // arrays written after them.
        int pageLength = pageName.getBytes().length;
        byte[] tmpPageLength = ByteUtils.int2Bytes(pageLength);
        byte[] pageName = this.pageName.getBytes();
        int pageHashCodeLength = pageHashCode.getBytes().length;
        byte[] tmpPageHashCodeLength = ByteUtils.int2Bytes(pageHashCodeLength);
        byte[] pageHashCode = this.pageHashCode.getBytes();
        // Layout is name length, name bytes, hash length, hash bytes; for example, "Main" gives
        // the encoded 4 followed by four bytes.
        return ByteUtils.merge(tmpPageLength, pageName, tmpPageHashCodeLength, pageHashCode);
    }
}
