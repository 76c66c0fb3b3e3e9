/*
 * Groups integer beauty-adjustment positions inside an annotation kept only at source level, so
 * callers use them as compile-time int constants and the annotation leaves nothing in class files.
 * The numbers match the case labels that AMShapeData uses to read and write its fields by index.
 */
package com.taobao.android.alimedia.item;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class AMEditTypes {
    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface AMBeautyPosition {

        /**
         * The back position sits at -1, below every adjustment; the numbering skips 5, 7, 11, 13,
         * 17 and 19.
         */
        int position_alifacebeauty_back = -1;
        int position_alifacial_cleaning = 0;
        int position_aliShavedface = 1;
        int position_aliThinFace = 2;
        int position_aliLongFace = 3;
        int position_aliLowerJaw = 4;
        int position_aliForehead = 6;
        int position_aliBigEye = 8;
        int position_aliEyeAngle1 = 9;
        int position_aliCanthus = 10;
        int position_aliEyeAngle2 = 12;
        int position_aliThinNose = 14;
        int position_aliNosewing = 15;
        int position_aliNasalHeight = 16;
        int position_aliouthWidth = 18;
        int position_aliMouthHigh = 20;
        /**
         * One past the highest listed position, 20.
         */
        int position_alipMAX = 21;
    }
}
