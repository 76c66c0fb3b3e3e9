/*
 * Response whose data is a raw HashMap; getModel unwraps the payload stored under "result", else
 * under "model", and otherwise falls back to the whole map.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.wireless.net.support.BaseResponse;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MtopResponseData extends BaseResponse<HashMap> {

    public void setData(HashMap hashMap) {
        this.data = hashMap;
    }

    public Object getModel() {
        if (data instanceof Map) {
            Object model = ((Map) data).get("result");
            if (model != null) {
                return model;
            }
            model = ((Map) data).get("model");
            if (model != null) {
                return model;
            }
        }
        // Also reached when data is null or both keys hold null.
        return data;
    }
}
