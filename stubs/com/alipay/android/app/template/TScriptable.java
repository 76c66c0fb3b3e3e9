package com.alipay.android.app.template;

// Stand-in for the payment SDK interface com.alipay.android.app.template.TScriptable (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface TScriptable {
    java.lang.String getScriptConfigJson() throws java.lang.NoSuchMethodException;
    java.lang.String getJsObjName();
    int getWindowHashCode();
}
