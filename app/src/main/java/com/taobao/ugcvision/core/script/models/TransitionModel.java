// Stand-in for the UGC-vision template/effect SDK class com.taobao.ugcvision.core.script.models.TransitionModel: a transition of a
// template script; it runs from its start for its duration (ms).
// It builds on the tree's BaseModel (brought here into the build with it, since the app's IDecoration names the models), so it
// sits beside it rather than in stubs/.
package com.taobao.ugcvision.core.script.models;

public class TransitionModel extends BaseModel {
    public long duration;

    public TransitionModel() { }
}
