/*
 * Turns bytes into Base64 text with Android's encoder and DEFAULT flags, which wrap lines and end
 * with a newline.
 */
package com.taobao.taobao.message.monitor.upload.sls.utils;

import android.util.Base64;

public class BinaryUtil {

    /**
     * 编码或者加密后的二进制byte数组转换成字符串
     *
     * @param content
     * 需要转化的数据
     * @return 字符串
     */
    public static String toBase64String(byte[] content) {
        return new String(Base64.encode(content,Base64.DEFAULT));
    }


}
