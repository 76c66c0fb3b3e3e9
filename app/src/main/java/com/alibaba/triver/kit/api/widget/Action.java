/*
 * Base for a title-bar action: subclasses supply its view, while the style, page-attach, show,
 * hide and destroy hooks do nothing unless overridden.
 */
package com.alibaba.triver.kit.api.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.wireless.belrevia.Dog;

public abstract class Action {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;
    public static final int BOTTOM = 3;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public int location;
    public abstract View getView(Context context);
    public void setStyle(String style){}
    public void attatchPage(Page page){}

    public void onShow(){}
    public void onHide(){}
    public void onDestroy(){}

    /**
     * A null style gives false, because equalsIgnoreCase returns false for null.
     */
    public boolean isDark(String style){
        return "dark".equalsIgnoreCase(style);
    }
}
