package com.alibaba.wireless.dynamic.dom;

import com.alibaba.wireless.dynamic.protocol.EventModel;

import java.util.List;
import java.util.Map;

/**
 * A laid-out node of a dynamic template as its component reads it: its ref, styles, attributes,
 * events and extra data, the box sides (margin, padding, border) and the position and size the
 * layout gave it, in pixels relative to its parent.
 */
public interface IDomObject {

    String getRef();

    Map<String, Object> getStyles();

    Map<String, Object> getAttrs();

    List<EventModel> getEvents();

    Object getExtra();

    Spacing getMargin();

    Spacing getPadding();

    Spacing getBorder();

    float getLayoutX();

    float getLayoutY();

    float getLayoutWidth();

    float getLayoutHeight();
}
