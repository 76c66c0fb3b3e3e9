package com.taobao.alivfssdk.utility;

public class AVFSFileState {

    static {
        // A failed load is only printed, so the class still initializes and the native methods
        // then throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("alivfssdk");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param path file absolute path
     * @return file access time.
     */
    public static native long accessTime(String path);

    /**
     * @param path file absolute path
     * @return file create time.
     */
    public static native long createTime(String path);

}
