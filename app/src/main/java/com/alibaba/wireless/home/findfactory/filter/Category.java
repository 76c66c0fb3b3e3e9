/*
 * A category with a display size. showMode has two named values, SHOW_MODE_BIG (0) and
 * SHOW_MODE_SMALL (1), and starts at 0 because int fields default to zero; its setter accepts any
 * int. The four-argument constructor also stores the TrackInfo through the inherited setter.
 */
package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.belrevia.Dog;

public class Category extends AbstractModel{

    public static final int SHOW_MODE_BIG = 0;
    public static final int SHOW_MODE_SMALL = 1;
    private int showMode;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public Category() {
    }

    public Category(String id, String name, String type, TrackInfo mTrackInfo) {
        super(id, name, type);
        setTrackInfo(mTrackInfo);
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }
}
