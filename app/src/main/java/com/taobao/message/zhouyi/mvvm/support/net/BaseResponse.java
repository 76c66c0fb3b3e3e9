/*
 * Base for typed response objects: the payload sits in data, which subclasses fill and which
 * getData and getResult both return.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

abstract public class BaseResponse<T> extends BaseOutDo {

    protected T data;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public T getData() {
        return data;
    }

    public T getResult(){
        return data;
    }
}
