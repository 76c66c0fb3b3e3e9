// Stand-in for the downloader SDK class com.taobao.downloader.util.Utils: helpers of the downloader.
package com.taobao.downloader.util;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.adapter.ThreadImpl;

import java.io.File;

public class Utils {
    public static void execute(Runnable runnable, boolean serial) {
        if (Configuration.threadExecutor != null) {
            Configuration.threadExecutor.execute(runnable, serial);
        } else {
            new ThreadImpl().execute(runnable, serial);
        }
    }

    public static int getBufferSize() {
        return Switcher.getDLReadBufferSize();
    }

    public static boolean isMd5Same(String md5, String path) {
        return Md5Util.isMd5Same(md5, path);
    }

    /** MD5 of the text, in hex. */
    public static String getTextMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static boolean useUniformTmpDir() {
        return Configuration.fileCacheManager != null;
    }

    public static boolean mvFile(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (to.exists()) {
            to.delete();
        }
        return from.renameTo(to);
    }

    /** No DNS service gives IPs here, so the URL is kept. */
    /** The connection for an item's download: plain HttpURLConnection, the one protocol here. */
    public static com.taobao.downloader.download.protocol.DLConnection getConnection(
            com.taobao.downloader.request.Item item,
            com.taobao.downloader.download.protocol.Config config) {
        return new com.taobao.downloader.download.huc.HUCConnection();
    }

    public static String replaceUrlByIp(String url, int timeout) {
        return url;
    }

    public static void monitorFail(String module, String point, String code, String msg) {
        if (Configuration.monitor != null) {
            Configuration.monitor.monitorFail(module, point, null, code, msg);
        }
    }

    public static void monitorHucDownload(String url, String msg) {
        if (Configuration.monitor != null) {
            Configuration.monitor.monitorFail("download-sdk", "huc", url, "-1", msg);
        }
    }
}
