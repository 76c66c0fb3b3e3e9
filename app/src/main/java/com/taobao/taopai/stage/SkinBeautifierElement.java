/*
 * Holds skin beautifier settings. A null track disables it; otherwise it is enabled and beautyData
 * is replaced by the track's parameter set, starting as nine zeros.
 */
package com.taobao.taopai.stage;

import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;

public class SkinBeautifierElement extends JElement {
    public boolean enabled = true;
    public float[] beautyData = new float[9];

    public void setBeautyData(DefaultSkinBeautifierTrack beautyTrack) {
        if (beautyTrack == null) {
            enabled = false;
            return;
        }
        enabled = true;
        beautyData = beautyTrack.getParameterSet();
    }

}
