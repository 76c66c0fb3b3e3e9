/*
 * MTOP response whose payload is an untyped HashMap; setData assigns the payload directly.
 */
package com.alibaba.wireless.library.ioc.mvc.model;

import com.alibaba.wireless.net.support.BaseResponse;

import java.util.HashMap;

/**
 * MTOP请求返回的数据
 */
public class ROCMtopResponseData extends BaseResponse<HashMap> {

    public void setData(HashMap data) {
        this.data = data;
    }

}
