/*
 * Declares read-only accessors for face-shape settings, mostly float amounts plus two boolean
 * flags. It has no setters, so each implementer decides how the values are stored or computed.
 */
package com.taobao.android.alimedia.item;

public interface IAMShapeData {
    boolean isOvalEye();

    float getBigEye();

    float getShrinkNose();

    boolean isShrinkNoseTwoWay();

    float getMouth();

    float getSmile();

    float getChin();

    float getThinFace();

    float getShaveFace();

    float getLittleFace();

    float getMouthHeight();//嘴形

    float getForehead();//额头高度

    float getCanthus1();//眼角1

    float getCanthus2();//眼角2

    float getEysSpan();//眼距

    float getNoseWing();//鼻翼

    float getNoseHeight();//鼻子高度

    float getCheekBones();//颧骨
}
