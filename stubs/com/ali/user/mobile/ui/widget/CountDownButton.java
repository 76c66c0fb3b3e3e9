// Stand-in for the account-login SDK (com.ali.user.mobile) class CountDownButton, the send-code button that counts down: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class CountDownButton extends android.widget.Button {

    public CountDownButton(android.content.Context context) {
        super(context);
    }

    public CountDownButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCountDowning() {
        return false;
    }
}
