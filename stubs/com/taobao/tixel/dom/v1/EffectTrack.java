// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.EffectTrack: an effect over a time range; the app's
// DefaultEffectTrack implements it.
package com.taobao.tixel.dom.v1;

public interface EffectTrack extends Track {
    int getEffect();

    void setEffect(int effect);
}
