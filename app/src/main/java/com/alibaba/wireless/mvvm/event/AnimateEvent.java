/*
 * Holder for one animation request: the attribute name it came from, the target view, the
 * animation type and its duration. The fields are protected and have no setters, so only
 * subclasses can change them after construction.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class AnimateEvent {

    protected String attrName;
    protected View view;
    protected String type;
    protected long duration;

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
