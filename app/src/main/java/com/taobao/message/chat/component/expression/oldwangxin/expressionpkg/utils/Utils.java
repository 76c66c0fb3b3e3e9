/*
 * Small helpers for expression metadata and display. The safeGet methods read size, dimensions,
 * file id and suffix from query parameters of an http or https URL. They fall back to 0, "" or jpg
 * when the URL is empty or not a network URL, lacks the parameter, or holds a non-number. The
 * remaining methods show a short toast, convert a timestamp string, format byte counts as
 * megabytes and read a style flag from Env config.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;

import java.sql.Timestamp;

public class Utils {
    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static long safeGetFileSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                Uri uri = Uri.parse(url);
                String size = uri.getQueryParameter("mediaSize");
                if (TextUtils.isEmpty(size)) {
                    return 0;
                }

                try {
                    return Long.valueOf(size);
                } catch (Exception e) {
                    return 0;
                }
            }

            return 0;
        }
    }

    /**
     * Timestamp.valueOf accepts only the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and reads it in
     * the default time zone. The result is the epoch milliseconds as a decimal string; empty or
     * unparsable input gives "0".
     */
    public static String safeGetGmtCreate(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "0";
        } else {
            try {
                Timestamp e = Timestamp.valueOf(timeStr);
                @SuppressWarnings("all")
                String vaule = "" + e.getTime();
                return vaule;
            } catch (Exception e) {
                return "0";
            }
        }
    }

    /**
     * Reads the height parameter as an int; non-numeric values, and values outside the int range,
     * make Integer.valueOf throw and give 0.
     */
    public static int safeGetHeight(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                Uri uri = Uri.parse(url);
                String size = uri.getQueryParameter("height");
                if (TextUtils.isEmpty(size)) {
                    return 0;
                }

                try {
                    return Integer.valueOf(size);
                } catch (Exception e) {
                    return 0;
                }
            }

            return 0;
        }
    }

    /**
     * For a network URL, returns the fileId parameter without its last extension:
     * fileId=abc123.gif gives abc123, and a file id with no dot gives "". Any other non-empty
     * string is hashed whole by MD5Util instead.
     */
    public static String safeGetMd5(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("fileId");
                if (TextUtils.isEmpty(key)) {
                    return "";
                }

                int pointIndex = key.lastIndexOf(".");
                if (pointIndex == -1) {
                    return "";
                }

                return key.substring(0, pointIndex);
            }

            return MD5Util.getInstance().getMD5String(url);
        }
    }

    /**
     * Returns the suffix parameter verbatim; every fallback case returns jpg.
     */
    public static String safeGetSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "jpg";
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                Uri uri = Uri.parse(url);
                String suffix = uri.getQueryParameter("suffix");
                if (TextUtils.isEmpty(suffix)) {
                    return "jpg";
                }

                return suffix;
            }

            return "jpg";
        }
    }

    /**
     * Works like safeGetHeight, reading the width parameter.
     */
    public static int safeGetWidth(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                Uri uri = Uri.parse(url);
                String size = uri.getQueryParameter("width");
                if (TextUtils.isEmpty(size)) {
                    return 0;
                }

                try {
                    return Integer.valueOf(size);
                } catch (Exception e) {
                    return 0;
                }
            }

            return 0;
        }
    }

    /**
     * Divides by 1024 twice, then picks the precision by range. Below 1, it always uses two
     * decimals. From 1 to under 10, it uses one decimal when scaleMax is set and two otherwise.
     * From 10 to under 100, it uses none when scaleMax is set and two otherwise. From 100 up, it
     * uses none. For example, 5,242,880 bytes is 5.0 and gives "5.0 MB" or "5.00 MB", and
     * 157,286,400 bytes gives "150 MB". String.format uses the default locale, so the decimal
     * separator can be a comma.
     */
    public static String formatFileSizeM(long size, boolean scaleMax) {
        float sizeF = (float) size;
        float fileSize = sizeF / 1024f / 1024f;

        String fileSizeString = null;
        if (fileSize < 1) {
            fileSizeString = String.format("%.2f", fileSize);
        } else if (fileSize < 10) {
            if (scaleMax) {
                fileSizeString = String.format("%.1f", fileSize);
            } else {
                fileSizeString = String.format("%.2f", fileSize);
            }
        } else if (fileSize < 100) {
            if (scaleMax) {
                fileSizeString = String.format("%.0f", fileSize);
            } else {
                fileSizeString = String.format("%.2f", fileSize);
            }
        } else {
            fileSizeString = String.format("%.0f", fileSize);
        }

        StringBuilder builder = new StringBuilder(fileSizeString);
        builder.append(" MB");
        return builder.toString();
    }

    /**
     * True only when the config value for expression_enable_roam is exactly TBStyle, which is also
     * the value passed as the default.
     */
    public static boolean isTB() {
        return "TBStyle".equals(Env.getDefaultConfig("expression_enable_roam", "TBStyle"));
    }
}
