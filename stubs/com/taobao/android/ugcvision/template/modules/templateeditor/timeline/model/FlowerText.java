// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.FlowerText: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model;

public class FlowerText extends com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.PreviewModel {
    /** Index of the text layer, and its time range on the timeline in milliseconds. */
    public int index;
    public long startTime;
    public long endTime;
    public String text;
    public FlowerText() { }
}
