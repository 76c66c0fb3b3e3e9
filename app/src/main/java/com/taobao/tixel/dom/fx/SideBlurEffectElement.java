// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.fx.SideBlurEffectElement: the effect that fills the sides of the
// canvas with a blurred copy of the video (radius, object fit).
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
package com.taobao.tixel.dom.fx;

public interface SideBlurEffectElement extends com.taobao.tixel.dom.v1.Track {
    int getBlurRadius();

    int getObjectFit();
}
