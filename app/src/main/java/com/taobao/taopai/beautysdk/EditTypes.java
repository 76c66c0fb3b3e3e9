/*
 * Two groups of int constants name face-retouching positions. Each group is wrapped in an IntDef
 * annotation, so int parameters, fields or returns marked with it accept only the listed values.
 * The two groups number the same kinds of position differently, so turning a value from one group
 * into the other needs an explicit mapping.
 */
package com.taobao.taopai.beautysdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EditTypes {

    /**
     * Source retention keeps this check to compile and lint time; at runtime a marked value is a
     * plain int, and nothing rejects an unlisted number.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BeautyPosition.position_facial_cleaning, BeautyPosition.position_thinface, BeautyPosition.position_littleface,
            BeautyPosition.position_shavedface, BeautyPosition.position_forehead,
            BeautyPosition.position_cheekbones, BeautyPosition.position_bigeye, BeautyPosition.position_canthus,
            BeautyPosition.position_eyespan, BeautyPosition.position_shrinknose, BeautyPosition.position_nosewing,
            BeautyPosition.position_noseheight, BeautyPosition.position_chin, BeautyPosition.position_mouth,
            BeautyPosition.position_mouthhight, BeautyPosition.position_whitenteeth, BeautyPosition.position_facebeauty_back,
            BeautyPosition.position_healthy_complexion})
    public @interface BeautyPosition {
        int position_facial_cleaning = 0;//磨皮
        int position_thinface =1;
        int position_littleface =2; //脸小
        int position_shavedface =3;//瘦脸
        int position_forehead =4; //额头
        int position_cheekbones =5; //颧骨
        int position_bigeye =6;  //大眼
        int position_canthus =7; //内眼角
        int position_eyespan =8; //眼距
        int position_shrinknose =9; //瘦鼻子
        int position_nosewing =10; //鼻翼
        int position_noseheight =11; //鼻子上下
        int position_chin =12; //下巴
        int position_mouth =13;//嘴型
        int position_mouthhight =14;//嘴高低
        // The values do not follow declaration order: 0 to 14 run in sequence, then this constant
        // takes 16 and position_healthy_complexion takes 15.
        int position_whitenteeth =16; //美牙
        // At -1 this value lies outside the 0 to 16 run, so unlike the others it cannot index a
        // zero-based array.
        int position_facebeauty_back =-1; //美肌
        int position_healthy_complexion =15; // 美肤类型
    }

    /**
     * This group skips 5, 7, 11, 13, 17 and 19 and ends at 21, so its values are sparse codes
     * rather than a dense range.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AMBeautyPosition.position_aliLongFace, AMBeautyPosition.position_aliShavedface, AMBeautyPosition.position_aliThinFace,
            AMBeautyPosition.position_aliLowerJaw, AMBeautyPosition.position_aliForehead,
            AMBeautyPosition.position_aliBigEye, AMBeautyPosition.position_aliCanthus, AMBeautyPosition.position_aliEyeAngle1,
            AMBeautyPosition.position_aliEyeAngle2, AMBeautyPosition.position_aliThinNose, AMBeautyPosition.position_aliNosewing,
            AMBeautyPosition.position_aliNasalHeight, AMBeautyPosition.position_aliouthWidth, AMBeautyPosition.position_aliMouthHigh,
            AMBeautyPosition.position_alipMAX, AMBeautyPosition.position_alifacial_cleaning, AMBeautyPosition.position_alifacebeauty_back})
    public @interface AMBeautyPosition {
        int position_aliLongFace =3; //脸小
        // Shaved face is 1 here but 3 in the first group; only 0 and -1 carry matching names in
        // both groups.
        int position_aliShavedface =1;//瘦脸
        int position_aliThinFace =2;
        int position_aliLowerJaw =4; //下巴
        int position_aliForehead =6; //额头
        int position_aliBigEye =8;  //大眼
        int position_aliCanthus =10; //内眼角
        int position_aliEyeAngle1 =9; //眼距
        int position_aliEyeAngle2 =12;
        int position_aliThinNose =14; //瘦鼻子
        int position_aliNosewing =15; //鼻翼
        int position_aliNasalHeight =16; //鼻子上下
        int position_aliouthWidth =18; //嘴宽
        int position_aliMouthHigh =20;//嘴高低
        int position_alipMAX =21;//人中
        int position_alifacial_cleaning =0;//磨皮
        int position_alifacebeauty_back =-1; //美肌
    }
}
