// Stand-in for the security client SDK (com.alibaba.security) class BasicInfoManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.wukong.build;

public class BasicInfoManager {

    public java.lang.Object getBasicInfos() {
        return null;
    }

    public void updateBasicInfo(java.lang.String p0, java.lang.Object p1) {
        
    }
}
