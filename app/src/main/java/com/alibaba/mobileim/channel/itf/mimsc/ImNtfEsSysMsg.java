/*
 * Encodes and decodes a system-message notification holding a byte type and a string-to-string
 * map, on top of the cursor-based buffer in PackData. packData sizes a buffer with size(),
 * installs it with resetOutBuff, and packBody writes a field count, the tagged type byte and the
 * tagged map. unpackData reads the same layout back into the two fields and returns 0 or an error
 * code.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.FieldType;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImNtfEsSysMsg extends PackData implements ItfPacker {

    public static final int CMD_ID = android.R.id.autofill;

    private byte type_;

    private HashMap<String, String> info_;

    public byte getType() {
        return type_;
    }

    public void setType(byte type) {
        type_ = type;
    }

    public HashMap<String, String> getInfo() {
        return info_;
    }

    public void setInfo(HashMap<String, String> info) {
        info_ = info;
    }

    public int size() {
        // Seven fixed bytes match what packBody writes before any entry: the field count, the type
        // tag, type_, three map tag bytes and the entry count.
        int ret = 6 + 1;

        if (info_ != null) {
            ret += info_.size() << 3;

            Iterator<Map.Entry<String, String>> itr = info_.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> entry = itr.next();
                ret += PackData.stringLen(entry.getKey());
                ret += PackData.stringLen(entry.getValue());
            }
        }

        // Rounds up to a multiple of 8; for example, 13 becomes 16, and the unused tail stays zero
        // because new byte arrays are zero-filled.
        if (ret % 8 != 0)
            ret += 8 - ret % 8;

        return ret;
    }

    private void packBody() {
        this.setOutCursor(0);

        this.packByte((byte) 2);

        this.packByte((byte) 2);
        this.packByte(type_);

        this.packByte((byte) 10);
        this.packByte((byte) 64);
        this.packByte((byte) 64);
        if (info_ == null)
            this.packByte((byte) 0);
        else {
            // The reader treats this count as unsigned, so counts from 0 to 255 round-trip.
            byte len = (byte) info_.size();
            this.packByte(len);
            Iterator<Map.Entry<String, String>> itr = info_.entrySet()
                    .iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> entry = itr.next();
                this.packString(entry.getKey());
                this.packString(entry.getValue());
            }
        }
    }

    @Override
    public byte[] packData() {
        byte[] bufData = new byte[this.size()];

        this.resetOutBuff(bufData);
        this.packBody();

        return bufData;
    }

    private int unpackBody(byte[] buf) {
        int sz;
        try {
            this.resetInBuff(buf);

            byte fieldcount = this.unpackByte();
            // Two fields is the minimum, and any fields after the second are not read.
            if (fieldcount < 2)
                return 3;

            FieldType fieldtype = this.unpackFieldType();
            if (fieldtype.baseType_ != 2)
                return 5;
            type_ = this.unpackByte();

            fieldtype = this.unpackFieldType();
            if (fieldtype.baseType_ != 10)
                return 5;
            // toUnsigned keeps a stored byte of -56 as a count of 200 rather than a negative loop
            // bound.
            sz = PackData.toUnsigned(this.unpackByte());
            info_ = new HashMap<String, String>(sz);
            for (int i = 0; i < sz; i++) {
                String key = this.unpackString();
                String val = this.unpackString();
                info_.put(key, val);
            }
        } catch (PackException ex) {
            WxLog.e("WxSdk", ex.getMessage(), ex);
            // PackException carries its own error code, while any other failure maps to 7.
            return ex.getErrcode();
        } catch (Exception ex) {
            WxLog.e("WxSdk", ex.getMessage(), ex);
            return 7;
        }
        return 0;
    }

    @Override
    public int unpackData(byte[] bufData) {
        return this.unpackBody(bufData);
    }

}
