/*
 * Converts a bound value to an Integer by parsing its toString() text in base 10. Null, empty,
 * non-numeric, decimal ("1.5") or out-of-int-range text all yield 0 instead of an exception.
 */
package com.taobao.message.zhouyi.databinding.transfer;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class StringToIntTransfer implements ITypeTransfer {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public Integer transfer(Object source) {
        if (source == null) {
            return 0;
        }
        if (TextUtils.isEmpty(source.toString())) {
            return 0;
        }
        try {
            return Integer.parseInt(source.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
