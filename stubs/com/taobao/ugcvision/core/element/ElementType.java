// Stand-in for the UGC-vision template/effect SDK enum com.taobao.ugcvision.core.element.ElementType: the kinds of
// element of an effect script.
package com.taobao.ugcvision.core.element;

public enum ElementType {
    AUDIO,
    VIDEO,
    VIDEO_MASK,
    IMAGE,
    TEXT,
    SHAPE,
    TRANSITION,
    DECORATE
}
