// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.EffectTrack: an effect over a time range; the app's
// DefaultEffectTrack implements it.
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
package com.taobao.tixel.dom.v1;

public interface EffectTrack extends Track {
    int getEffect();

    void setEffect(int effect);
}
