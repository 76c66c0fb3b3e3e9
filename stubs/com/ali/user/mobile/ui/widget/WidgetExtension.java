// Stand-in for the account-login SDK (com.ali.user.mobile) class WidgetExtension: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class WidgetExtension {

    public static com.ali.user.mobile.ui.widget.WidgetExtension widgetExtension;

    public boolean getLoginPageTitle() {
        return false;
    }

    public boolean needLoginBackButton() {
        return false;
    }

    public boolean getTitleStyle() {
        return false;
    }

    public boolean getTitleBarStyle() {
        return false;
    }

    public java.lang.Object getFullyCustomizeLoginFragment() {
        return null;
    }
}
