/*
 * Keeps a static list of allowed bridge names, filled once at class load, and checks names against
 * it.
 */
package com.alibaba.triver.permission;

import java.util.ArrayList;
import java.util.List;

public class BridgeWhiteList {

    private static List<String> whiteList = new ArrayList<>();
    
    static {
        whiteList.add("sendMtop");
    }
    
    public static boolean isInWhiteList(String name) {
        // Matching is exact and case-sensitive.
        return whiteList.contains(name);
    }
    
}
