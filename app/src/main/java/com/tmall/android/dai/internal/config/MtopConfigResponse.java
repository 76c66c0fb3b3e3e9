/*
 * Response envelope for an Mtop config request: the base output type carries the reply, and the
 * typed payload is held in one data field.
 */
package com.tmall.android.dai.internal.config;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopConfigResponse extends BaseOutDo implements Serializable {

    private MtopConfigResponseData data;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * Covariant override, so callers get the config data type directly.
     */
    @Override
    public MtopConfigResponseData getData() {
        return data;
    }

    public void setData(MtopConfigResponseData data) {
        this.data = data;
    }

}
