/*
 * Builds the playback Config: by default playback is not delayed after a change, the delay is 0,
 * and output routing uses a DefaultStreamRedirectHandler. A single device, identified by matching
 * brand, board and model together, gets the delayed-play flag with a wait of 1350 instead.
 */
package com.taobao.message.uikit.media.audio.impl;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class AudioConfigBuilder {

    /**
     * Compares two strings ignoring case and surrounding whitespace, so " ABC " matches "abc". Two
     * nulls count as equal and a single null never matches, so a device that reports no value
     * simply fails the check.
     */
    private boolean equalsBuildString(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.trim().toLowerCase().equals(str2.trim().toLowerCase());
    }


    public Config build() {
        Config config = new Config();
        config.laterPlayOnChangedFlag = false;
        config.laterPlayTime = 0;
        config.streamRedirectHandler = new DefaultStreamRedirectHandler();

        // Xiaomi device 2014501: delay playback after a change
        if (equalsBuildString("Xiaomi", Build.getBRAND())
                && equalsBuildString("2014501", android.os.Build.BOARD)
                && equalsBuildString("2014501", Build.getMODEL())) {
            config.laterPlayOnChangedFlag = true;
            config.laterPlayTime = 1350;
        }

        return config;
    }

    /**
     * Config is a non-static inner class, so an instance can only be created through a builder
     * object, as build does.
     */
    public class Config {
        public StreamRedirectHandler streamRedirectHandler;
        public boolean laterPlayOnChangedFlag;
        public int laterPlayTime;
    }
}
