/*
 * Declares a Track holding a float parameter set, readable whole or one index at a time, plus
 * per-type enable flags exposed as an Integer-to-Integer map.
 */
package com.taobao.tixel.dom.v1;

import java.util.Map;

public interface SkinBeautifierTrack extends Track
{
    @Deprecated
    int I_SKIN_SMOOTH_FACTOR = 1;
    @Deprecated
    int I_SKIN_COLOR_FACTOR = 0;
    void setParameterSet(float[] parameterSet);

    float[] getParameterSet();

    void setAttribute(int index, float value);

    float getAttribute(int index);

    void setBeautyTypeEnable(int beautyType, boolean enable);

    Map<Integer, Integer> getBeautyTypeMap();
}
