package com.alipay.android.app.template;

// Stand-in for the payment SDK interface com.alipay.android.app.template.TScriptable (not served): the members that the app calls.

public interface TScriptable {
    java.lang.String getScriptConfigJson() throws java.lang.NoSuchMethodException;
    java.lang.String getJsObjName();
    int getWindowHashCode();
}
