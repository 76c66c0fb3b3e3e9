// Stand-in for the account-login SDK (com.ali.user.mobile) class AUBladeView: the letter bar beside
// the region picker's list, a plain view here (it draws no letters).
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AUBladeView extends View {
    public AUBladeView(Context context) {
        super(context);
    }

    public AUBladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
