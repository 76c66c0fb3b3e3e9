/*
 * Static helpers for the downloader that hold no state: URL query encoding, reflective static
 * calls and field reads that return null instead of throwing, closing of streams that ignores
 * errors, and bucketing of byte counts into size labels for statistics.
 */
package com.taobao.xdownloader.util;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

public class LoaderUtil {

    /**
     * Joins the pairs as key=value separated by '&', skipping null keys and turning null values
     * into empty strings; e.g. {"q": "a b"} in UTF-8 gives "q=a%20b". Only values have '+'
     * rewritten to "%20", so a space in a key stays '+'. An unsupported encoding yields an empty
     * string.
     */
    public static String encodeQueryParams(Map<String, String> params, String paramsEncoding) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        try {
            StringBuilder encodedParams = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue() == null ? "" : entry
                        .getValue(), paramsEncoding).replace("+", "%20"));
                encodedParams.append('&');
            }
            // Removes the trailing '&' left after the last entry.
            encodedParams.deleteCharAt(encodedParams.length() - 1);
            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }


    /**
     * Looks up a method declared on the named class itself, of any visibility, makes it accessible
     * and invokes it with the class as receiver, which a static method ignores. Any failure, such
     * as a missing class or method or an exception thrown by the target, is swallowed and gives
     * null, so a null result cannot tell a failure apart from a null return.
     */
    public static Object invokeStaticMethod(String className, String methodName,
                                            Class<?>[] parameterTypes, Object... args) {
        if(TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)){
            return null;
        }
        Object result = null;
        try {
            Class cl = Class.forName(className);
            if (cl == null) {
                return null;
            }
            Method method;
            if (parameterTypes != null) {
                method = cl.getDeclaredMethod(methodName, parameterTypes);
            } else {
                method = cl.getDeclaredMethod(methodName);
            }
            if (method != null) {
                method.setAccessible(true);
                if (args != null) {
                    result = method.invoke(cl, args);
                } else {
                    result = method.invoke(cl);
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Unlike invokeStaticMethod, getField finds only public fields, though it also searches
     * superclasses and interfaces; any failure gives null.
     */
    public static Object getStaticField(String className, String name){
        if(TextUtils.isEmpty(className) || TextUtils.isEmpty(name)){
            return null;
        }
        Object result = null;
        try {
            Class cl = Class.forName(className);
            if (cl == null) {
                return null;
            }
            Field field = cl.getField(name);
            if (field != null) {
                field.setAccessible(true);
                result = field.get(cl);
            }
        }catch (Throwable e){
        }
        return result;
    }

    /**
     * Only an IOException from close is ignored; runtime exceptions still propagate.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns a bucket label for statistics rather than an exact size: 1536 bytes gives
     * "1k<n<10k", and sizes of 1 MiB or more become whole mebibytes rounded down, e.g. 3,500,000
     * bytes gives 3500000 / 1048576 = 3, so "3M". Zero or negative lengths give "0".
     */
    public static String getSizeRange(long length) {
        String range = "0";
        long dd = 1024;
        long dd2 = 1024 * 10;
        long dd3 = 1024 * 100;
        long dd4 = 1024 * 500;
        long dd5 = 1024 * 1024;
        if (length <= 0) {
            range = "0";
        } else if (length < dd) {
            range = "<1k";
        } else if (length < dd2) {
            range = "1k<n<10k";
        } else if (length < dd3) {
            range = "10k<n<100k";
        } else if (length < dd4) {
            range = "100k<n<500k";
        } else if (length < dd5) {
            range = "500k<n<1M";
        } else {
            range = length / dd5 + "M";
        }
        return range;
    }

}
