// Stand-in for the outside class SoLoaderConstants (com.taobao.soloader, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls.
package com.taobao.soloader;

/** The loader's result codes (each a SoLoaderError; copy one before setting its message) and config keys. */
public class SoLoaderConstants {
    public SoLoaderConstants() {
    }

    public static final SoLoaderError SUCCESS = new SoLoaderError(0, "success");
    public static final SoLoaderError ERROR = new SoLoaderError(1, "error");
    public static final SoLoaderError OFF = new SoLoaderError(2, "so loader is off");
    public static final SoLoaderError SO_CONFIG_NOT_EXISTED = new SoLoaderError(3, "no config for this so");
    public static final SoLoaderError SO_FILE_NOT_PREPARED = new SoLoaderError(4, "so file not prepared");
    public static final SoLoaderError LOAD_SO_FAILED = new SoLoaderError(5, "load so failed");
    public static final SoLoaderError WAIT_SO_READY_TIME_OUT = new SoLoaderError(6, "wait for so timed out");
    public static final SoLoaderError INVALID_DOWNLOAD_URL = new SoLoaderError(7, "invalid download url");
    public static final SoLoaderError DOWNLOAD_FAILED = new SoLoaderError(8, "download failed");
    public static final SoLoaderError FILE_NOT_FIND = new SoLoaderError(9, "file not found");
    public static final SoLoaderError SO_OBJECT_IS_INVALID = new SoLoaderError(10, "so object is invalid");
    public static final SoLoaderError SO_FILE_SIZE_IS_INVALID = new SoLoaderError(11, "so file size does not match");
    public static final SoLoaderError SO_FILE_MD5_IS_INVALID = new SoLoaderError(12, "so file md5 does not match");
    public static final SoLoaderError UPDATE_CONFIG_IS_EMPTY = new SoLoaderError(13, "update config is empty");
    public static final SoLoaderError UPDATE_CONFIG_IS_INVALID = new SoLoaderError(14, "update config is invalid");

    /** The switches copied from the remote config into the saved preferences. */
    public static final String[] keys_to_save = {"switch", "ignore_local_config", "if_has_wait_time"};

    /** The loader is off unless a config turns it on. */
    public static final DefaultValue default_enable_so_loader = new DefaultValue("false", "false");

    /** The local test file is read unless the remote config says to ignore it. */
    public static final DefaultValue default_ignore_local_config = new DefaultValue("false", "false");

    /** Milliseconds to wait for an so that is still being prepared. */
    public static final DefaultValue default_so_wait_time = new DefaultValue("100", "100");

    /** A default that may differ for the remote config and for the local one. */
    public static class DefaultValue {
        private final String remoteValue;
        private final String localValue;

        public DefaultValue(String remoteValue, String localValue) {
            this.remoteValue = remoteValue;
            this.localValue = localValue;
        }

        public String value(boolean isRemoteConfig) {
            return isRemoteConfig ? remoteValue : localValue;
        }
    }

    public static class SoLoaderError {
        public int errorCode;
        public String msg;

        public SoLoaderError() {
        }

        public SoLoaderError(int errorCode, String msg) {
            this.errorCode = errorCode;
            this.msg = msg;
        }

        /** A fresh error with the same code and message, so the shared constant stays unchanged. */
        public SoLoaderError copy() {
            return new SoLoaderError(errorCode, msg);
        }
    }
}
