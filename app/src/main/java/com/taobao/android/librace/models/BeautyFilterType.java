/*
 * Int constants that select beauty filter kinds, usable as a source-only annotation on int values;
 * the numbering runs from 0 to 11 and then jumps to 20.
 */
package com.taobao.android.librace.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BeautyFilterType {
    int kSkinBuffing = 0; // 磨皮
    int kFaceBuffing = 1; // 美肤
    int kMakeup = 2;      // 美妆
    int kFaceShape = 3;   // 美型

    int kSkinWhiting = 4; // 美白
    int kHSV = 5;         // HSV调整
    int kLUT = 6;         // 滤镜（LUT）
    int kBTBackgroundProcess = 7;
    int kBTPyramid = 8;
    int kBTSkinResolution = 9;
    int kBTBodySlim = 10;
    int kBTHDRNet = 11;
    int kBTRoiBilateral = 20;
}
