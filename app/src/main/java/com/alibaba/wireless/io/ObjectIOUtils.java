/*
 * Null-aware helpers for Externalizable streams: each write emits a one-byte marker, 0 for null
 * and 1 for present, followed by the payload, and each read consumes that marker first. Reads must
 * therefore mirror the writes in the same order and kind.
 */
package com.alibaba.wireless.io;

import com.alibaba.fastjson.JSON;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ObjectIOUtils {
    public static void writeObjectToExternal(Externalizable externalizable, ObjectOutput out) throws IOException {
        if (externalizable == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            externalizable.writeExternal(out);
        }
    }

    /**
     * Fills the caller-supplied instance instead of creating one; on a 0 marker the instance is
     * left untouched and null is returned.
     */
    public static <T> T readObjectFromExternal(Externalizable externalizable, ObjectInput oi) throws IOException, ClassNotFoundException {
        byte isNull = oi.readByte();
        // Any nonzero marker is treated as present.
        if (isNull == 0) {
            return null;
        }
        externalizable.readExternal(oi);
        return (T) externalizable;
    }

    public static <T extends JSON> void writeJsonToExternal(T json, ObjectOutput out) throws IOException {
        if (json == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            // writeUTF limits the encoded JSON text to 65535 bytes and throws
            // UTFDataFormatException beyond that.
            out.writeUTF(json.toJSONString());
        }
    }

    public static <T extends JSON> T readJsonFromExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        byte isNull = oi.readByte();
        if (isNull == 0) {
            return null;
        }
        // The cast to T is unchecked, so a type mismatch only surfaces where the caller uses the
        // result.
        return (T) JSON.parse(oi.readUTF());
    }

    public static void writeStringToExternal(String string, ObjectOutput out) throws IOException {
        if (string == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            // The same 65535-byte writeUTF limit applies to the string.
            out.writeUTF(string);
        }
    }

    public static String readStringFromExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        byte isNull = oi.readByte();
        if (isNull == 0) {
            return null;
        }
        return oi.readUTF();
    }
}
