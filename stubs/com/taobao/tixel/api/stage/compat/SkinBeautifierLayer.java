// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.SkinBeautifierLayer: the skin beautifier layer and its parameters.
package com.taobao.tixel.api.stage.compat;

public interface SkinBeautifierLayer extends Layer {
    void setEnabled(boolean enabled);

    void setBeautifierParameterSet(float[] parameters);
}
