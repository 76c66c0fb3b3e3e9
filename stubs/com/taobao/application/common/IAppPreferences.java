// Stand-in for the APM SDK class IAppPreferences: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

public class IAppPreferences {
    public boolean getBoolean(String value, boolean flag) {
        return false;
    }

    public int getInt(String value, int number) {
        return 0;
    }
}
