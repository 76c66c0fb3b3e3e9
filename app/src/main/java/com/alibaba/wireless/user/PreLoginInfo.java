/*
 * Read-only view over a stored login-history map, exposing the login type, head picture and nick,
 * plus a flag telling whether any map was given.
 */
package com.alibaba.wireless.user;

import java.util.HashMap;

public class PreLoginInfo {
    private String loginType;
    private String headPic;
    private String nick;
    private boolean hitExperiment;

    /**
     * A null map leaves every string null and clears the flag, while a non-null map sets the flag
     * even if some of its keys are missing.
     */
    public PreLoginInfo(HashMap<String, String> preLoginInfoStorage) {
        if (preLoginInfoStorage == null) {
            hitExperiment = false;
        } else {
            loginType = preLoginInfoStorage.get("loginType");
            headPic = preLoginInfoStorage.get("headPic");
            nick = preLoginInfoStorage.get("nick");
            hitExperiment = true;
        }
    }

    public String getLoginType() {
        return loginType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNick() {
        return nick;
    }

    public boolean hasPreLoginInfo() {
        return hitExperiment;
    }
}
