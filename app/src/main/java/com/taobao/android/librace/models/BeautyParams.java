/*
 * Int constants that number beauty parameters from 1 to 13 without gaps; with source-only
 * retention the annotation itself does not appear in compiled classes.
 */
package com.taobao.android.librace.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BeautyParams {
    int kBPSkinBuffing = 1;
    int kBPSkinSharpen = 2;
    int kBPSkinWhitening = 3;
    int kBPPouch = 4;
    int kBPNasolabialFolds = 5;
    int kBPLUT = 6;
    int kBPBrightEyes = 7;
    int kBPSkinResolution = 8;
    int kBPWhitenTeeth = 9;
    int kBPEnableLocalBuffing = 10;
    int kBPEnableLocalLut = 11;
    int kBPBodySlim = 12;
    int kBPBodyHeadRate = 13;
}
