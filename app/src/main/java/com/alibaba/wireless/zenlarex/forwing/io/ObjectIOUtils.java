/*
 * Writes and reads nullable values on Java object streams. Each value is framed by one presence
 * byte: 0 for null, or 1 followed by the payload. Each read method mirrors one write method and
 * must be called in the same order as the writes, since the stream carries no type or field
 * markers.
 */
package com.alibaba.wireless.zenlarex.forwing.io;

import com.alibaba.fastjson.JSON;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 处理对象序列化和反序列化的工具类
 */
public class ObjectIOUtils {

    /**
     * The payload is whatever writeExternal emits, so the reader needs an instance of the same
     * class to read it back.
     */
    public static void writeObjectToExternal(Externalizable externalizable, ObjectOutput out) throws IOException {
        if (externalizable == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            externalizable.writeExternal(out);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T readObjectFromExternal(Externalizable externalizable, ObjectInput in) throws IOException, ClassNotFoundException {
        // On a 0 byte the passed instance is left untouched and null is returned in its place.
        if (in.readByte() == 0) {
            return null;
        }
        externalizable.readExternal(in);
        return (T) externalizable;
    }

    public static <T extends JSON> void writeJsonToExternal(T json, ObjectOutput out) throws IOException {
        if (json == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            // writeUTF limits the JSON text to 65535 encoded bytes and throws
            // UTFDataFormatException above that.
            out.writeUTF(json.toJSONString());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends JSON> T readJsonFromExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() == 0) {
            return null;
        }
        final String jsonStr = in.readUTF();
        return (T) JSON.parse(jsonStr);
    }

    public static void writeStringToExternal(String v, ObjectOutput out) throws IOException {
        if (v == null) {
            out.writeByte(0);
        } else {
            out.writeByte(1);
            out.writeUTF(v);
        }
    }

    public static String readStringFromExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() == 0) {
            return null;
        }
        return in.readUTF();
    }
}
