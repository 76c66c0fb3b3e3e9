/*
 * Converts a bound value to a Float by parsing its toString() text. A null value, empty text or
 * text that Float.parseFloat rejects all yield 0f instead of an exception.
 */
package com.taobao.message.zhouyi.databinding.transfer;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class StringToFloatTransfer implements ITypeTransfer {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public Float transfer(Object source) {
        if (source == null) {
            return 0f;
        }
        if (TextUtils.isEmpty(source.toString())) {
            return 0f;
        }
        try {
            return Float.parseFloat(source.toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
