/*
 * Wraps an already serialized video JSON together with a business type that defaults to
 * "qn_seller".
 */
package com.taobao.taopai.business.qianniu.request;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.logging.Log;

import java.io.Serializable;

public class BindGoodsVideoRequestParams implements Serializable {
    public String bizType = "qn_seller";
    public String videoJson;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    public BindGoodsVideoRequestParams(String videoJson) {
        this.videoJson = videoJson;
        // Logs the full JSON at info level on every construction.
        Log.i("tpdev", "BindGoodsVideoRequestParams: "+videoJson);
    }
}
