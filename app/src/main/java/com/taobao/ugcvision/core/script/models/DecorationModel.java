// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.DecorationModel: a decoration of a
// template script, matched to its creator by type.
// It builds on the tree's BaseModel (brought here into the build with it, since the app's IDecoration names the models), so it
// sits beside it rather than in stubs/.
package com.taobao.ugcvision.core.script.models;

public class DecorationModel extends BaseModel {
    public String type;

    public DecorationModel() { }
}
