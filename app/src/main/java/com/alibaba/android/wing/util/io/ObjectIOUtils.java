/*
 * Writes and reads nullable values on object streams using a one-byte presence marker: 0 for null,
 * or 1 followed by the value. Each write method pairs with a read method, and a reader must call
 * them in the same order and for the same kinds as the writer did, since nothing else in the
 * stream marks where one value ends.
 */
package com.alibaba.android.wing.util.io;

import com.alibaba.fastjson.JSON;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * 
 * object io 方法类
 */
public class ObjectIOUtils {
    /**
     * 写出externalizable
     * 
     * @param obj
     * @param output
     * @throws IOException
     */
    public static void writeObjectToExternal(Externalizable obj, ObjectOutput output) throws IOException {
        if (obj == null) {
            output.writeByte(0);
        } else {
            output.writeByte(1);
            obj.writeExternal(output);
        }
    }

    /**
     * 读取externalizable对象
     * 
     * @param obj
     * @param input
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObjectFromExternal(Externalizable obj, ObjectInput input) throws IOException,
            ClassNotFoundException {

        // The caller supplies an instance to fill; a 0 flag discards it and returns null, and any
        // other flag value makes it read its own fields from the stream. The cast to T is
        // unchecked, so a mismatched type shows up only at the caller's assignment.
        byte flag = input.readByte();
        if (flag == 0) {
            obj = null;
        } else {
            obj.readExternal(input);
        }
        return (T) obj;
    }

    /**
     * 
     * 写入JSON对象
     * 
     * @param json
     * @param output
     * @throws IOException
     */
    public static <T extends JSON> void writeJsonToExternal(T json, ObjectOutput output) throws IOException {
        if (json == null) {
            output.writeByte(0);
        } else {
            output.writeByte(1);
            // The whole JSON text goes through writeUTF, which throws UTFDataFormatException when
            // its modified UTF-8 encoding exceeds 65535 bytes.
            output.writeUTF(json.toJSONString());
        }
    }

    /**
     * 从外部读入JSON 对象
     * 
     * @param input
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    public static <T extends JSON> T readJsonFromExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        byte flag = input.readByte();
        if (flag == 0) {
            return null;
        } else {
            // JSON.parse picks the concrete type from the text itself, so T must match what was
            // written, such as an object or an array.
            return (T) JSON.parse(input.readUTF());
        }
    }

    /**
     * 
     * 写出字符串
     * 
     * @param str
     * @param output
     * @throws IOException
     */
    public static void writeStringToExternal(String str, ObjectOutput output) throws IOException {
        if (str == null) {
            output.writeByte(0);
        } else {
            output.writeByte(1);
            output.writeUTF(str);
        }
    }

    /**
     * 
     * 读入字符串
     * 
     * @param input
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static String readStringFromExternal(ObjectInput input) throws IOException, ClassNotFoundException {

        byte flag = input.readByte();

        // Any flag other than 0, not only 1, is read as a present string.
        if (flag == 0) {
            return null;
        } else {
            return input.readUTF();
        }

    }

}
