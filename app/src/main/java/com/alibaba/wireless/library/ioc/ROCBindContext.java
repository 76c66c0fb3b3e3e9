/*
 * Holds the binding framework's shared constants: the view attributes a binding can target, the
 * view events it can listen to, and two type tags for animation and event bindings.
 */
package com.alibaba.wireless.library.ioc;

public class ROCBindContext {

    // property
    public static enum ATTRIBUTE {
        VISIBLE,
        TEXT,
        SRC,
        // set and register listener
        ADAPTER,
        RATE,
        BACKGROUND,
        COLOR,
        SELECTED,
        CHECKED,
        EDIT_TEXT
    }

    // event
    public static enum EVENT {
        CLICK,
        TOUCH,
        ITEM_CLICK,
        ITEM_LONG_CLICK,
        ONSCROLL_CHANGE
    }

    // animate
    public static final String TYPE_ANIM = "ANIM";
    // bind event
    public static final String TYPE_EVENT = "EVENT";
}
