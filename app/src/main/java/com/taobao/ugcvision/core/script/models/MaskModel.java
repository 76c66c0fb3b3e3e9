// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.MaskModel: a video mask of a template
// script, shown over its time range.
// It builds on the tree's BaseModel (brought here into the build with it, since the app's IDecoration names the models), so it
// sits beside it rather than in stubs/.
package com.taobao.ugcvision.core.script.models;

public class MaskModel extends BaseModel {
    public MaskModel() { }
}
