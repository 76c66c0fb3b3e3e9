// Stand-in for the TLog logging SDK class TLogConstant: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

public class TLogConstant {
    // Marks the start of each block in a log file.
    public static final byte[] MAGIC_NUMBER = {(byte) 0x54, (byte) 0x4c, (byte) 0x4f, (byte) 0x47};
    public static String FILE_PREFIX = "tlog_";
}
