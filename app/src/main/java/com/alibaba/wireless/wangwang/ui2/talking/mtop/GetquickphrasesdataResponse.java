/*
 * Wraps the quick-phrase reply as a BaseOutDo holding one GetquickphrasesdataResponseData. getData
 * (key "1") and setData (key "2") first offer the call to the static $surgeonFlag hook, and read
 * or write the field only when the hook does not support that key.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *
 * @description: 获取快捷短语的返回结果
 */
public class GetquickphrasesdataResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;

    private GetquickphrasesdataResponseData data;

    public void setData(GetquickphrasesdataResponseData data){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
    @Override
    public GetquickphrasesdataResponseData getData(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (GetquickphrasesdataResponseData) surgeon.surgeon$dispatch("1", new Object[]{this});
        return this.data;
    }
}
