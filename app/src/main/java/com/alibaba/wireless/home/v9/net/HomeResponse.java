/*
 * Response type given to the NetRequests in HomeRequestInstance; getData exposes the raw JSON
 * object, which those callbacks never read.
 */
package com.alibaba.wireless.home.v9.net;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeResponse extends BaseOutDo {

    public JSONObject data;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    @Override
    public Object getData() {
        return data;
    }

}
