// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.script.ae.animatable.AnimatableTextFrame:
// the text documents of a text layer. It sits beside the tree's lite-effect script classes with the DocumentData it holds.
package com.taobao.ugcvision.liteeffect.script.ae.animatable;

public class AnimatableTextFrame extends BaseAnimatableValue<com.taobao.ugcvision.liteeffect.script.ae.DocumentData, com.taobao.ugcvision.liteeffect.script.ae.DocumentData> {
    public AnimatableTextFrame() { super(java.util.Collections.<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<com.taobao.ugcvision.liteeffect.script.ae.DocumentData>>emptyList()); }

    public AnimatableTextFrame(com.taobao.ugcvision.liteeffect.script.ae.DocumentData value) { super(value); }

    public AnimatableTextFrame(java.util.List<com.taobao.ugcvision.liteeffect.script.ae.Keyframe<com.taobao.ugcvision.liteeffect.script.ae.DocumentData>> keyframes) { super(keyframes); }
}
