// Stand-in for the class com.alibaba.android.dingtalk.diagnosis.utils.ChannelFileUtils of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class ChannelFileUtils {

    public ChannelFileUtils() {
    }

    /** The file's text (UTF-8), or null when it is missing or can't be read. */
    public static java.lang.String readFile(java.io.File p0) {
        if (p0 == null || !p0.isFile()) {
            return null;
        }
        try {
            return new java.lang.String(java.nio.file.Files.readAllBytes(p0.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
