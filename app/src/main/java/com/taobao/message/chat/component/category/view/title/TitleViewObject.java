/*
 * View data for one title row: the title text, an icon string and a button state that starts at
 * GONE; the constructor ties the object to the title component by setting its componentName.
 */
package com.taobao.message.chat.component.category.view.title;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.view.ItemViewObject;

public class TitleViewObject extends ItemViewObject {
    public static final int GONE = 0;
    public static final int VISIBLE = 1;
    public static final int LOADING = 2;


    private TitleViewHolder mViewHolder;

    public String icon;
    public String title;
    public int mButtonStates = GONE;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public TitleViewObject(String title) {
        this.title = title;
        componentName = ComponentTitleItem.NAME;
    }

}
