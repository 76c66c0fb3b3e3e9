// Stand-in for the APM SDK interface IAppPreferences: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

public interface IAppPreferences {
    boolean getBoolean(String value, boolean flag);

    int getInt(String value, int number);

    String getString(String value, String value2);
}
