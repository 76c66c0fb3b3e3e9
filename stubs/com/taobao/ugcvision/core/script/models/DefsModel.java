// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.DefsModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.ugcvision.core.script.models;

public class DefsModel {
    public java.lang.Object images;
    public java.lang.Object shapes;
    public java.lang.Object videos;
    public DefsModel() { }
}
