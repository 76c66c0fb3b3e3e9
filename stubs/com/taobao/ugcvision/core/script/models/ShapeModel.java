// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.ShapeModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class ShapeModel {
    public java.lang.Object anchorPointOffset;
    public java.lang.Object autoId;
    public java.lang.Object contentAlpha;
    public java.lang.Object contentMarginLeft;
    public java.lang.Object contentMarginTop;
    public java.lang.Object contentRotate;
    public java.lang.Object contentScaleX;
    public java.lang.Object contentScaleY;
    public int cornerRadius;
    public java.lang.Object elementType;
    public java.lang.Object fillColor;
    public java.lang.Object height;
    public java.lang.Object id;
    public java.lang.Object width;
    public ShapeModel() { }
}
