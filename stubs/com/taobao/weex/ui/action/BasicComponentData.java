// Stand-in for the Weex SDK class com.taobao.weex.ui.action.BasicComponentData: what the page says of one component:
// its ref, type, attributes, styles and events. The engine itself is not here; it carries what it is given.
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXDomObject;
import java.util.Map;
import java.util.Set;

public class BasicComponentData {
    public String mRef;
    public String mComponentType;
    public String mParentRef;
    private final Map<String, Object> attrs;
    private final Map<String, Object> styles;
    private final Set<String> events;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this(ref, componentType, parentRef, null, null, null);
    }

    public BasicComponentData(String ref, String componentType, String parentRef, Map<String, Object> styles,
                              Map<String, Object> attrs, Set<String> events) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
        this.styles = styles;
        this.attrs = attrs;
        this.events = events;
    }

    /** The element this data describes. */
    public WXDomObject toDomObject() {
        WXDomObject d = new WXDomObject();
        d.ref = mRef;
        d.type = mComponentType;
        if (attrs != null) d.attr.putAll(attrs);
        if (styles != null) d.style.putAll(styles);
        if (events != null) d.event.addAll(events);
        return d;
    }
}
