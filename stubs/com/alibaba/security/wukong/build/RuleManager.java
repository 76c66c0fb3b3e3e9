// Stand-in for the security client SDK (com.alibaba.security) class RuleManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.wukong.build;

public class RuleManager {

    public RuleManager() {
    }
    public RuleManager(java.lang.Object p0) {
    }

    public void getRule(long p0, java.lang.Object p1) {
        
    }

    public java.lang.String getEventCode(java.lang.String p0) {
        return null;
    }
}
