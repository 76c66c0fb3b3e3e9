/*
 * Empty serializable result type for video creation; it declares no fields of its own.
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

/**
 * Description : 短视频业务->创建短视频结果
 */
public class AddVideoResultModel implements Serializable {

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }
}
