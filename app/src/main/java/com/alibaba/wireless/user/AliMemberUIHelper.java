/*
 * Holds a single LoginUIConfig for the whole process, which callers set through configUI and read
 * back through getUIConfig.
 */
package com.alibaba.wireless.user;

import com.alibaba.wireless.config.LoginUIConfig;

public class AliMemberUIHelper {

    /**
     * Stays null until configUI is called.
     */
    private LoginUIConfig mUIConfig;

    public static AliMemberUIHelper getInstance() {
        return Inner.instance;
    }

    /**
     * The JVM builds the instance when Inner is first loaded on the first getInstance call, and
     * that loading is thread-safe.
     */
    private static class Inner {
        private final static AliMemberUIHelper instance = new AliMemberUIHelper();
    }

    private AliMemberUIHelper() {
    }

    public LoginUIConfig getUIConfig() {
        return mUIConfig;
    }

    public void configUI(LoginUIConfig config) {
        mUIConfig = config;
    }
}
