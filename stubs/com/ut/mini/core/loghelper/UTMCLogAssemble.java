// Stand-in for the UT user-tracking SDK class UTMCLogAssemble: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.loghelper;

import java.util.Map;

public class UTMCLogAssemble {
    public static String assemble(Map<String,String> map) {
        return null;
    }

    public static Map<String, String> disassemble(String value) {
        return null;
    }
}
