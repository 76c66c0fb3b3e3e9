// Stand-in for the Weex SDK class com.taobao.weex.dom.WXDomObject: one element of a Weex page: its ref, type,
// attributes, styles and events. The engine itself is not here; an element carries what it is given.
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXDomObject {
    public String ref;
    public String type;
    public WXAttr attr = new WXAttr();
    public Map<String, Object> style = new HashMap<>();
    public WXEvent event = new WXEvent();

    public String getRef() { return ref; }
    public String getType() { return type; }
    public WXAttr getAttrs() { return attr; }
    public Map<String, Object> getStyles() { return style; }
    public WXEvent getEvents() { return event; }
}
