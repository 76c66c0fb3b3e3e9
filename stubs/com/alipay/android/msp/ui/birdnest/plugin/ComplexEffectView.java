package com.alipay.android.msp.ui.birdnest.plugin;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.birdnest.plugin.ComplexEffectView (not served): the shadow-effect
// view MQPShadowView creates; it keeps the corner radius and the effect config the template sets (no effect renderer here, so it draws nothing).

import android.content.Context;
import android.view.View;

public class ComplexEffectView extends View {
    private float cornerRadius;
    private String config;

    public ComplexEffectView(Context context) {
        super(context);
    }

    public void setCornetRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setConfig(String config) {
        this.config = config;
        invalidate();
    }
}
