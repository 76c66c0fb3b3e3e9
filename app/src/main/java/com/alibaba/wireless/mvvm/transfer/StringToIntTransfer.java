/*
 * Converts any value to an Integer by parsing its toString() text; null, empty, or unparsable text
 * gives 0, so "12" yields 12 but "12.5" or "3000000000" yield 0.
 */
package com.alibaba.wireless.mvvm.transfer;

import android.text.TextUtils;

/**
 * Transfer string type to int type
 */
public class StringToIntTransfer implements ITypeTransfer {
    @Override
    public Integer transfer(Object data) {
        if (data==null){
            return 0;
        }
        if ( TextUtils.isEmpty(data.toString())){
            return 0;
        }
        try {
            return Integer.parseInt(data.toString());
        }catch (NumberFormatException e){
            return 0;
        }
    }
}
