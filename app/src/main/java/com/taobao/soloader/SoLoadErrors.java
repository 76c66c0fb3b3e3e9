/*
 * Holds shared SoLoad error constants; each SoLoadError carries a human-readable message, and
 * downloadFailed is the preset for a failed so file download.
 */
package com.taobao.soloader;

public final class SoLoadErrors {

    public static final SoLoadError downloadFailed = new SoLoadError("download so file failed", -3);

    static {
        String.valueOf(100L);
        String.valueOf(100L);
    }

    public static final class SoLoadError {

        public String message;

        public SoLoadError(String message, int code) {
            this.message = message;
        }
    }
}
