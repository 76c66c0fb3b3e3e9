/*
 * Body of the upload response; fastjson maps the JSON keys result and expires_in onto these
 * fields.
 */
package com.tmall.android.dai.internal.datachannel;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 云端数据返回模型
 */

public class ReadDataResponseData implements Serializable, IMTOPDataObject {

    @JSONField(name = "result")
    public List<String> result;

    /**
     * Stays 0 when the response has no expires_in key.
     */
    @JSONField(name = "expires_in")
    public long expiresIn;

    static {
        Dog.watch(522, "com.tmall.android:dai");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }

}
