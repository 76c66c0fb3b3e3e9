/*
 * Parses parts of an HTTP Content-Type value and reads an input stream into one string. The three
 * static helpers share no state and can be called in any order. The two header parsers catch any
 * exception, log it and then return null, so a null argument gives null rather than a throw.
 */
package com.alipay.android.monitor.common.transport;

import com.ali.user.mobile.core.log.AliUserLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseHelper {

    /**
     * 得到contentType
     */
    public static String getContentType(String contentTypeFull) {
        String contentType = null;

        try {
            String separator = ";";

            // Only an index above zero splits the value, so a string starting with ";" is returned
            // whole; "text/html; charset=utf-8" gives "text/html".
            int index = contentTypeFull.indexOf(separator);
            if (index > 0) {
                contentType = contentTypeFull.substring(0, index);
            }
            else {
                contentType = contentTypeFull;
            }

        } catch (Exception e) {
            AliUserLog.printStackTraceAndMore(e);
        }

        return contentType;
    }

    /**
     * 获得charset
     */
    public static String getCharset(String contentType) {
        String charset = null;

        try {
            String paramName = "charset=";

            int paramLen = paramName.length();
            // The search is case-sensitive and nothing is trimmed: "text/html; charset=UTF-8; q=1"
            // gives "UTF-8", and a value with no "charset=" gives null.
            int paramNameStart = contentType.indexOf(paramName);
            if (paramNameStart != -1) {
                int paramValueStart = paramNameStart + paramLen;
                int paramValueEnd = contentType.indexOf(";", paramValueStart);
                if (paramValueEnd != -1) {
                    charset = contentType.substring(paramValueStart, paramValueEnd);
                }
                else {
                    // With no later ";", the charset runs to the end, as in "charset=gbk" giving
                    // "gbk".
                    charset = contentType.substring(paramValueStart);
                }
            }
        } catch (Exception e) {
            AliUserLog.printStackTraceAndMore(e);
        }

        return charset;
    }

    /**
     * 转化为string
     */
    public static String convertStreamToString(InputStream is) {
        // No charset is passed, so the bytes are decoded with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            // readLine drops line breaks, so "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            AliUserLog.printStackTraceAndMore(e);
        } finally {
            try {
                // The caller's stream is closed even after a read error, and the partial text read
                // so far is still returned.
                is.close();
            } catch (IOException e) {
                AliUserLog.printStackTraceAndMore(e);
            }
        }

        return sb.toString();
    }
}
