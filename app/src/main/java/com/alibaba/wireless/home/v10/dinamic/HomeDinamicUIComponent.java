/*
 * Home-page DinamicUIComponent that sets the inherited mDinamicRenderCompat to
 * HomeDinamicRenderCompat after the parent constructor has run, replacing any renderer set there.
 */
package com.alibaba.wireless.home.v10.dinamic;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.component.DinamicUIComponent;

public class HomeDinamicUIComponent extends DinamicUIComponent {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeDinamicUIComponent(Context context) {
        super(context);
        mDinamicRenderCompat = new HomeDinamicRenderCompat();
    }
}
