// Stand-in for the downloader SDK class com.taobao.downloader.util.MonitorUtil: figures of one file download.
package com.taobao.downloader.util;

import java.net.URL;

public class MonitorUtil {

    public static class DownloadStat {
        public URL url;
        public long size;
        public boolean range;
        public boolean retry;
        public boolean success;
        public String error_code;
        public String error_msg;
        public String biz;
        public long connectTime;
        public long downloadTime;
        public double downloadSpeed;
        public long traffic;

        @Override
        public String toString() {
            return "DownloadStat[url=" + url + ", success=" + success + ", size=" + size + ", error=" + error_code + "]";
        }
    }
}
