/*
 * Plain data holder for one short video entry; image and time are marked for UI binding, while id
 * is not.
 */
package com.alibaba.wireless.anchor.my;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.util.UIField;

public class MyShortVideoPOJO {
    @UIField
    public String image;
    @UIField
    public String time;
    public String id;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
