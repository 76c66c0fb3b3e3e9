// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.ShapeModel: a solid shape layer of a
// template script (fill colour, corner radius), placed like every visual layer.
// It builds on the tree's script models (BaseModel, VisualBaseModel, MediaModel), so it sits beside them here rather than in stubs/.
package com.taobao.ugcvision.core.script.models;

public class ShapeModel extends VisualBaseModel {
    public int fillColor;
    public int cornerRadius;

    public ShapeModel() { }
}
