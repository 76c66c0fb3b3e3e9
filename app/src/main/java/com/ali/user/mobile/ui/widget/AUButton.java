/*
 * Gives buttons of this type the global login appearance, when one is set, by applying its text
 * color and background resource during construction; all three constructors run the same setup
 * after the platform constructor.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.ButtonStyle;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;

public class AUButton extends Button {

    public AUButton(Context context) {
        super(context);

        initView(context);
    }

    public AUButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public AUButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context){
        LoginApprearanceExtensions apprearance = AliUserLogin.mAppreanceExtentions;
        // Without an appearance or a button style nothing is changed, so XML or default styling
        // stays.
        if( apprearance != null && apprearance.getButtonStyle() != null ){
            ButtonStyle buttonStyle = apprearance.getButtonStyle();
            setTextColor(buttonStyle.textColor);
            setBackgroundResource(buttonStyle.background);
        }
    }
}
