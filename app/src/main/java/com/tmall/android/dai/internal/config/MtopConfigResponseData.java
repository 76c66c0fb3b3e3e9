/*
 * Data object for the Mtop config reply; fastjson maps the JSON key "config" onto a single string
 * field that holds the config as raw text.
 */
package com.tmall.android.dai.internal.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopConfigResponseData implements Serializable, IMTOPDataObject {

    @JSONField(name = "config")
    public String          config;

    static {
        Dog.watch(522, "com.tmall.android:dai");
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
    }
}
