/*
 * Converts PackData objects to and from single-line Base64 text, turning a nonzero unpack status
 * or a null pack result into a PackException.
 */
package com.taobao.message.datasdk.ext.wx.casc.protocol;

import android.util.Base64;

public class ItfProtocolUtil {
    public static <T extends PackData> void unpackItfProtocol(T t, String str) throws PackException {
        byte[] packData = Base64.decode(str, Base64.NO_WRAP);
        int result = t.unpackItfProtocol(packData, null);
        // Zero is success; any other status becomes the exception's code.
        if (result != 0) {
            throw new PackException(result, "unpackItfProtocol exception");
        }
    }

    public static <T extends PackData> String packItfProtocol(T t) throws PackException {
        byte[] packData = t.packItfProtocol(null);
        if (packData == null) {
            // A null pack result carries no status, so the generic system error code is used.
            throw new PackException(PackData.PACK_SYSTEM_ERROR, "packItfProtocol exception");
        }
        return Base64.encodeToString(packData, Base64.NO_WRAP);
    }
}
