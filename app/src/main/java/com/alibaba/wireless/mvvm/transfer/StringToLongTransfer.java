/*
 * Converts any value to a Long by parsing its toString() text; null, empty, or unparsable text
 * gives 0, so "3000000000" parses but "12.5" yields 0.
 */
package com.alibaba.wireless.mvvm.transfer;

import android.text.TextUtils;

/**
 * Transfer string type to long type
 */
public class StringToLongTransfer implements ITypeTransfer {
    @Override
    public Long transfer(Object data) {
        if (data==null){
            return 0l;
        }
        if ( TextUtils.isEmpty(data.toString())){
            return 0l;
        }
        try {
            return Long.parseLong(data.toString());
        }catch (NumberFormatException e){
            return 0l;
        }
    }
}
