/*
 * Stores face-shaping strengths as public floats that init fills with defaults. setAMValueByIndex
 * and the static getAMValueByIndex map integer positions, numbered like AMBeautyPosition, onto a
 * subset of those fields. Indexed reads come back rounded to one decimal, while the fields and the
 * IAMShapeData getters return raw values. Serializable, so the whole set of strengths can be
 * passed or stored as one object.
 */
package com.taobao.android.alimedia.item;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.math.BigDecimal;

@Deprecated
public class AMShapeData implements IAMShapeData, Serializable {
    public float bigEye;
    public float shrinkNose;
    public float mouth;
    /**
     * A flag rather than a strength; init sets it true.
     */
    public boolean isOvalEye;
    public float forehead;
    public float chin;
    public float shavedFace;
    public float littleFace;
    public float thinFace;
    public float canthus1;
    /**
     * Neither init nor any index sets this, so it stays 0 unless a caller assigns the field
     * directly.
     */
    public float canthus2;
    public float philtrum;
    public float eysSpan;
    public float smile;
    public float mouthHeight;
    public float noseWing;
    public float cheekBones;
    public float noseHeight;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    /**
     * Most features default to 50 and the rest get their own values; smile is set to 0 explicitly,
     * and fields not listed here keep their current value.
     */
    public void init() {
        isOvalEye = true;
        bigEye = 12f;
        cheekBones = 17f;
        forehead = 50f;
        shrinkNose = 13f;
        mouth = 61f;
        smile = 0f;
        chin = 50f;
        shavedFace = 27f;
        thinFace = 23f;
        littleFace = 11f;
        canthus1 = 50f;
        eysSpan = 50f;
        mouthHeight = 50f;
        noseWing = 50f;
        noseHeight = 50f;
    }

    /**
     * Positions with no case, such as -1, 0, 12, 16 or 20, fall to default and change nothing;
     * smile, cheekBones, mouthHeight and noseHeight can only be changed through their fields.
     */
    public void setAMValueByIndex(float value, int cmd) {
        switch (cmd) {
            case 1:
                shavedFace = value;
                break;
            case 2:
                thinFace = value;
                break;
            case 3:
                littleFace = value;
                break;
            case 4:
                chin = value;
                break;
            case 6:
                forehead = value;
                break;
            case 8:
                bigEye = value;
                break;
            case 9:
                canthus1 = value;
                break;
            case 10:
                eysSpan = value;
                break;
            case 14:
                shrinkNose = value;
                break;
            case 15:
                noseWing = value;
                break;
            case 18:
                mouth = value;
                break;
            default:
        }
    }

    /**
     * Covers the same positions as setAMValueByIndex, so a value written by index reads back by
     * the same index; a null data or an unknown index gives 0.
     */
    public static float getAMValueByIndex(AMShapeData data, int index) {
        float value = 0f;
        if (data != null) {
            switch (index) {
                case 1:
                    value = data.shavedFace;
                    break;
                case 2:
                    value = data.thinFace;
                    break;
                case 3:
                    value = data.littleFace;
                    break;
                case 4:
                    value = data.chin;
                    break;
                case 6:
                    value = data.forehead;
                    break;
                case 8:
                    value = data.bigEye;
                    break;
                case 9:
                    value = data.canthus1;
                    break;
                case 10:
                    value = data.eysSpan;
                    break;
                case 14:
                    value = data.shrinkNose;
                    break;
                case 15:
                    value = data.noseWing;
                    break;
                case 18:
                    value = data.mouth;
                    break;
                default:
            }
        }
        // The float is widened to double and expanded exactly before rounding half up to one
        // decimal, so 27.25f (exactly representable) gives 27.3 and 50f stays 50.0.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public boolean isOvalEye() {
        return isOvalEye;
    }

    @Override
    public float getBigEye() {
        return bigEye;
    }

    @Override
    public float getShrinkNose() {
        return shrinkNose;
    }

    @Override
    public float getMouth() {
        return mouth;
    }

    @Override
    public float getSmile() {
        return smile;
    }

    @Override
    public float getChin() {
        return chin;
    }

    @Override
    public float getThinFace() {
        return thinFace;
    }

    @Override
    public float getShaveFace() {
        return shavedFace;
    }

    @Override
    public float getLittleFace() {
        return littleFace;
    }

    @Override
    public float getMouthHeight() {
        return mouthHeight;
    }

    @Override
    public float getForehead() {
        return forehead;
    }

    /**
     * Always false here, whatever the fields hold.
     */
    @Override
    public boolean isShrinkNoseTwoWay() {
        return false;
    }

    @Override
    public float getCanthus1() {
        return canthus1;
    }

    @Override
    public float getCanthus2() {
        return canthus2;
    }

    @Override
    public float getEysSpan() {
        return eysSpan;
    }

    @Override
    public float getNoseWing() {
        return noseWing;
    }

    @Override
    public float getNoseHeight() {
        return noseHeight;
    }

    @Override
    public float getCheekBones() {
        return cheekBones;
    }
}
