// Stand-in for the account-login SDK (com.ali.user.mobile) class CountDownButton: the "send SMS code" button, which counts down before it can be pressed again; here a plain Button that never counts down.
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
