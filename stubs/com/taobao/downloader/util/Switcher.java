// Stand-in for the downloader SDK class com.taobao.downloader.util.Switcher: tunable settings of the downloader.
package com.taobao.downloader.util;

public class Switcher {
    private static volatile int readBufferSize = 8 * 1024;

    public static int getDLReadBufferSize() {
        return readBufferSize;
    }
}
