/*
 * Untyped response that holds its payload as a HashMap.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class MtopResponseData extends BaseResponse<HashMap> {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public void setData(HashMap data){
        this.data = data;
    }

    /**
     * Picks the inner model: the result entry if it is non-null, otherwise the model entry,
     * otherwise the whole map; null data returns null.
     */
    public Object getModel(){
        if(data instanceof Map){
            Object model = null;
            model = data.get("result");
            if(model != null){
                return model;
            }

            model = data.get("model");
            if(model != null){
                return model;
            }

            return data;
        }
        return data;
    }
}
