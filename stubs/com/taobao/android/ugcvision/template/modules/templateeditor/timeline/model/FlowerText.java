// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.FlowerText: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model;

public class FlowerText extends com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.PreviewModel {
    public java.lang.Object endTime;
    public java.lang.Object index;
    public java.lang.Object startTime;
    public java.lang.Object text;
    public FlowerText() { }
}
