/*
 * Holds a snapshot of login details built from a string map. A null map yields a logged-out
 * instance whose strings all stay null. Any other map, even an empty one, yields a logged-in
 * instance whose type, head picture and nick are read from the map's keys. The four getters return
 * these fields unless the hook takes over by id.
 */
package com.alibaba.wireless.user;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class LoginInfo {
    // hot-patch hook: when it supports a method id, the call is redirected to it
    private static transient ISurgeon $surgeonFlag;
    public String headPic;
    /**
     * Final and assigned on both constructor paths, while the three string fields stay public and
     * mutable.
     */
    public final boolean loggedIn;
    public String loginType;
    public String nick;

    public LoginInfo(HashMap<String, String> map) {
        // Example: new LoginInfo(null) gives isLoggedIn false, and new LoginInfo(new HashMap<>())
        // gives true with a null nick, because missing keys read as null.
        if (map == null) {
            this.loggedIn = false;
            return;
        }
        this.loginType = map.get("loginType");
        this.headPic = map.get("headPic");
        this.nick = map.get("nick");
        this.loggedIn = true;
    }

    public final String getLoginType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.loginType;
    }

    public final String getHeadPic() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.headPic;
    }

    public final String getNick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.nick;
    }

    public final boolean isLoggedIn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.loggedIn;
    }
}
