// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.ViewObject (outside code, not in the tree):
// a view's layout info, data, child view objects by slot name and indexes (only the members that the app's files use).
package com.taobao.message.lab.comfrm.core;

import com.taobao.message.lab.comfrm.inner2.config.LayoutInfo;

import java.util.HashMap;
import java.util.Map;

public class ViewObject {
    public Map<String, Object> children = new HashMap<>();
    public Object data;
    public Object indexs;
    public LayoutInfo info;

    public ViewObject() {
    }

    public ViewObject(LayoutInfo info, Object data) {
        this.info = info;
        this.data = data;
    }
}
