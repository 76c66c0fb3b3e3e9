// Stand-in for the TLog logging SDK class TLogConstant: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

public class TLogConstant {
    public static final Object MAGIC_NUMBER = null;
    public static final Object FILE_PREFIX = null;
}
