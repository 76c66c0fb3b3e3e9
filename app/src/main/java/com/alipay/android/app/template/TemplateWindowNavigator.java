/*
 * Exposes a userAgent string to script as the object named "navigator", tied to its owning
 * TemplateWindow. As with the event object, the script JSON is built once through
 * TScriptConfigHelper and cached in a static field shared by all instances.
 */
package com.alipay.android.app.template;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class TemplateWindowNavigator implements TScriptable {
    public String             userAgent;
    /**
     * Starts empty rather than null, and TextUtils.isEmpty treats both as not built yet.
     */
    private static String     mScriptConfigStr = "";
    private        TemplateWindow window           = null;

    public TemplateWindowNavigator(TemplateWindow window){
        this.window = window;
        userAgent = "_braletro_android_1.0";
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String getScriptConfigJson() throws NoSuchMethodException {
        if (TextUtils.isEmpty(mScriptConfigStr)) {
            TScriptConfigHelper helper = TScriptConfigHelper.getInstance();

            Method m = this.getClass().getMethod("getUserAgent");
            // The null setter registers userAgent with a getter only, so script has no setter to
            // call for it.
            helper.putFieldConfig(getJsObjName(), "userAgent", m, null);
            mScriptConfigStr = helper.getScriptJsonString(getJsObjName());
        }

        return mScriptConfigStr;
    }

    @Override
    public String getJsObjName() {
        return "navigator";
    }

    public void clear() {
        window = null;
    }

    @Override
    public int getWindowHashCode() {
        return this.window.hashCode();
    }
}
