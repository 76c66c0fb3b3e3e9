/*
 * Parameter type for HotTopicListBusiness. It declares no fields and only a no-argument
 * constructor.
 */
package com.taobao.taopai.business.request.challenge;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class HotTopicListParams implements Serializable {

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public HotTopicListParams() {
    }

}
