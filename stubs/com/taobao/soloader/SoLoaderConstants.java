// Stand-in for the outside class SoLoaderConstants (com.taobao.soloader, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls, with plain default answers.
package com.taobao.soloader;

public class SoLoaderConstants {
    public SoLoaderConstants() {
    }

    public static final String INVALID_DOWNLOAD_URL = "INVALID_DOWNLOAD_URL";

    public static final String LOAD_SO_FAILED = "LOAD_SO_FAILED";

    public static final String SO_FILE_NOT_PREPARED = "SO_FILE_NOT_PREPARED";

    public static final String SUCCESS = "SUCCESS";

    public static final String WAIT_SO_READY_TIME_OUT = "WAIT_SO_READY_TIME_OUT";

    public static Object default_enable_so_loader;

    public static Object default_ignore_local_config;

    public static Object default_so_wait_time;

    public static Object keys_to_save;

    public static class SoLoaderError {
        public SoLoaderError() {
        }

        public Object msg;
    }
}
