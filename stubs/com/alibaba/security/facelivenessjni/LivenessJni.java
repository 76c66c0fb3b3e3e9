// Stand-in for the security client SDK (com.alibaba.security) class LivenessJni: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.facelivenessjni;

public class LivenessJni {

    public static boolean IsEnabled() {
        return false;
    }

    public static void Reset() {
        
    }
}
