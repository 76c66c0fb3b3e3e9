package com.alibaba.wireless.user;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import service.ServiceLocator;

public final class MemberServiceHolder{
    // hot-patch hook: when it supports a method id, the call is redirected to it
    private static transient ISurgeon $surgeonFlag;
    public static AliMemberService service;

    /**
     * Synchronized so that concurrent first calls do a single lookup and share one instance.
     */
    public synchronized static AliMemberService getInstance(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AliMemberService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // A null lookup result is not cached, so the lookup runs again on the next call.
        if(service == null){
            service = ServiceLocator.get(AliMemberService.class);
        }
        return service;
    }
}
