/*
 * Carrier pairing a view with an attribute name, an animation type string and a duration. The
 * constructor sets every field and only getters read them, though the protected fields can still
 * be changed by subclasses in this package.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 动画事件
 */
public class AnimateEvent {

    protected String attrName;
    protected View view;
    protected String type;//Transition类型或者Animator资源id
    protected long duration;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public AnimateEvent(String attrName, View view, String type, long duration) {
        this.attrName = attrName;
        this.view = view;
        this.type = type;
        this.duration = duration;
    }

    public String getAttrName() {
        return attrName;
    }

    public View getView() {
        return view;
    }

    public String getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
