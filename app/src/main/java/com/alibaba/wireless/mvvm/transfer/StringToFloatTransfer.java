/*
 * Converts any value to a Float by parsing its toString() text; null, empty text, or text
 * Float.parseFloat rejects gives 0, so "3.5" yields 3.5 and "abc" yields 0.
 */
package com.alibaba.wireless.mvvm.transfer;

import android.text.TextUtils;

/**
 * Transfer string type to float type
 */
public class StringToFloatTransfer implements ITypeTransfer {

    @Override
    public Float transfer(Object data) {
        if (data==null){
            return 0f;
        }
        if ( TextUtils.isEmpty(data.toString())){
            return 0f;
        }
        try {
            return Float.parseFloat(data.toString());
        }catch (NumberFormatException e){
            return 0f;
        }
    }
}
