/*
 * Keeps the model as a typed object: each api is requested with POJOResponse as its response
 * class, and each published value is parsed from its toString text into a new object of the
 * initial POJO's class, which replaces the field.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.NetResult;

public class MtopPOJOModelSupport<T> extends MtopModelSupport {

    private T POJO;

    public MtopPOJOModelSupport(T POJO) {
        super();
        this.POJO = POJO;
    }

    public MtopPOJOModelSupport(T POJO, MtopApi mtopApi) {
        super(mtopApi);
        this.POJO = POJO;
    }

    @Override
    protected NetResult requestApiData(MtopApi api) {
        api.responseClass = POJOResponse.class;
        return super.requestApiData(api);
    }

    @Override
    public void setData(Object d) {
        super.setData(POJO = (T) JSON.parseObject(d.toString(), POJO.getClass()));
    }
}
