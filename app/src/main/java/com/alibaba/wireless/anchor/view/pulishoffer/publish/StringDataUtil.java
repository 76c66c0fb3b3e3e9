/*
 * Tests whether a string is a positive int. Null, empty and text Integer.parseInt rejects,
 * including values beyond int range, all leave i at -1. So "0", "-3", "abc" and "2147483648" give
 * false, while "7" gives true.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class StringDataUtil {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public static boolean isNumLegal(String str){
        if(TextUtils.isEmpty(str)){
            return  false;
        }
        int i=-1;
        try{
            i=Integer.parseInt(str);
        }catch (Exception e){
        }
       return i>0;
    }
}
