// Stand-in for the IM SDK interface IIMConfig (com.alibaba.mobileim.lib.presenter.account.IIMConfig): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.account;

public interface IIMConfig {
    void setIntPrefs(android.content.Context c, String key, int value);

    void setLongPrefs(android.content.Context c, String key, long value);

    void setBooleanPrefs(android.content.Context c, String key, boolean value);

    void setStringPrefs(android.content.Context c, String key, String value);

    int getIntPrefs(android.content.Context c, String key, int def);

    long getLongPrefs(android.content.Context c, String key, long def);

    boolean getBooleanPrefs(android.content.Context c, String key, boolean def);

    String getStringPrefs(android.content.Context c, String key, String def);

    void setCommonIntPrefs(android.content.Context c, String key, int value);

    void setCommonLongPrefs(android.content.Context c, String key, long value);

    void setCommonBooleanPrefs(android.content.Context c, String key, boolean value);

    void setCommonStringPrefs(android.content.Context c, String key, String value);

    int getCommonIntPrefs(android.content.Context c, String key);

    int getCommonIntPrefs(android.content.Context c, String key, int def);

    long getCommonLongPrefs(android.content.Context c, String key);

    boolean getCommonBooleanPrefs(android.content.Context c, String key);

    String getCommonStringPrefs(android.content.Context c, String key);

    void removeKey(android.content.Context c, String key);
}
