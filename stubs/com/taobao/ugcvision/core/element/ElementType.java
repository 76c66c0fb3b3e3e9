// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.element.ElementType: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.element;

public class ElementType {
    public static com.taobao.ugcvision.core.element.ElementType AUDIO;
    public static com.taobao.ugcvision.core.element.ElementType IMAGE;
    public static com.taobao.ugcvision.core.element.ElementType SHAPE;
    public static com.taobao.ugcvision.core.element.ElementType TEXT;
    public static com.taobao.ugcvision.core.element.ElementType VIDEO;
    public ElementType() { }
    public java.lang.Object name() { return null; }
}
