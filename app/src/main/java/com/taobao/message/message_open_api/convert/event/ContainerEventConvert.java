/*
 * Converts container events using only the inherited base conversion, unchanged.
 */
package com.taobao.message.message_open_api.convert.event;

import com.alibaba.wireless.belrevia.Dog;

public class ContainerEventConvert extends BaseEventConvert {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }
}
