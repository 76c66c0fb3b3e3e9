/*
 * Carries a response's data as a UserTagsResponseData by extending BaseOutDo and overriding
 * getData with that narrower return type. Both accessors use the same InstrumentAPI gate as the
 * request class, with id 1 for get and 2 for set.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserTagsResponse extends BaseOutDo {
    private transient static ISurgeon $surgeonFlag;

    private UserTagsResponseData data;

    public void setData(UserTagsResponseData data) {
        if 
       (InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{this,data});return;}
        this.data = data;
    }

    @Override
    public UserTagsResponseData getData() {
        if 
       (InstrumentAPI.support($surgeonFlag, "1")) {return (UserTagsResponseData)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});}
        return data;
    }
}
