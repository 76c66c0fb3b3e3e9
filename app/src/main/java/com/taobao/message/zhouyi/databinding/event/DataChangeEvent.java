/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.taobao.message.zhouyi.databinding.event;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 数据源变化
 */
public class DataChangeEvent {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }
}
