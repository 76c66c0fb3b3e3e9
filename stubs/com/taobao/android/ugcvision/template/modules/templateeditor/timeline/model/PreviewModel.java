// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.PreviewModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model;

public class PreviewModel {
    public long endTime;
    public boolean isHasPreviewEnd;
    public long startTime;
    public PreviewModel() { }
}
