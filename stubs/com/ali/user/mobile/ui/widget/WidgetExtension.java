// Stand-in for the account-login SDK (com.ali.user.mobile) class WidgetExtension: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class WidgetExtension {

    public static com.ali.user.mobile.ui.widget.WidgetExtension widgetExtension;

    /** The login page's own title; null keeps the widget's. */
    public java.lang.String loginPageTitle;
    /** The title text's look; null keeps the widget's. */
    public com.ali.user.mobile.ui.TextStyle titleStyle;
    /** The title bar's look; null keeps the widget's. */
    public com.ali.user.mobile.ui.TitleBarStyle titleBarStyle;

    public java.lang.String getLoginPageTitle() {
        return loginPageTitle;
    }

    public boolean needLoginBackButton() {
        return false;
    }

    public com.ali.user.mobile.ui.TextStyle getTitleStyle() {
        return titleStyle;
    }

    public com.ali.user.mobile.ui.TitleBarStyle getTitleBarStyle() {
        return titleBarStyle;
    }

    /** The class of the login fragment that takes the whole page; null for none. */
    public java.lang.Class<?> getFullyCustomizeLoginFragment() {
        return null;
    }
}
