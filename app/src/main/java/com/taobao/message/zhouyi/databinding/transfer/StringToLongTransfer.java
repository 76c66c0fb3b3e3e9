/*
 * Converts a bound value to a Long by parsing its toString() text in base 10. Null, empty,
 * non-numeric or out-of-range text all yield 0L, so "12" gives 12L but "1.0" gives 0L.
 */
package com.taobao.message.zhouyi.databinding.transfer;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class StringToLongTransfer implements ITypeTransfer {
    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public Long transfer(Object source) {
        if (source == null) {
            return 0L;
        }
        if (TextUtils.isEmpty(source.toString())) {
            return 0L;
        }
        try {
            return Long.parseLong(source.toString());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
