package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.view.WindowManager;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;

/**
 * Layout sizes are designed on a 750 x 1334 canvas and scaled to the real screen.
 */
public abstract class AbstractFaceLayout {
    protected final int designWidth = 750;
    protected final int designHeight = 1334;
    protected FaceLivenessLayout layout;
    protected WindowManager windowManager;

    public AbstractFaceLayout(FaceLivenessLayout layout, WindowManager windowManager){
        this.layout = layout;
        this.windowManager = windowManager;
    }
    protected int scaleHeight(float screenHeight, int designValue){
        // Example: screenHeight 1920 with designValue 667 gives round(960.0) = 960.
        return Math.round(screenHeight * designValue / designHeight);
    }

    protected int scaleWidth(float screenWidth,int designValue) {
        return Math.round(screenWidth * designValue / designWidth);
    }

    public abstract void initWidget();

    public abstract void showWidget();

    /** A widget that never hides keeps this. */
    public void hideWidget() {
    }

    public abstract void destroyWidget();

    /** Places the widget around the face circle, given its centre and diameter on the real screen. */
    public abstract void fitInActualScreen(Point circleCenter, int circleDiameter);

    /** A widget without a theme of its own keeps this. */
    public void applyTheme() {
    }

    public boolean isWidgetVisible() {
        return false;
    }
}
