/*
 * NetRequest subclass whose only change is the cache key. When a non-empty jsKey is given,
 * getCacheKey builds the key from it instead of using the inherited logic.
 */
package com.alibaba.wireless.roc.request.mtop;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetRequest;

import util.digest.Md5Utils;

public class PageDataNetRequest extends NetRequest{
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null with the two-argument constructor, which makes getCacheKey use the parent's key.
     */
    private String jsKey;

    public PageDataNetRequest(Object request, Class<?> clazz) {
        super(request, clazz);
    }

    public PageDataNetRequest(Object request, Class<?> clazz, String jsKey) {
        super(request, clazz);
        this.jsKey = jsKey;
    }

    @Override
    public String getCacheKey(String type){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, type});
        }
        // With jsKey "k" and type "list" the key is the MD5 hex of "k-list". With an empty type
        // the raw "k" is the key. An empty or null jsKey falls through to super.
        if (!TextUtils.isEmpty(jsKey)){
            if (!TextUtils.isEmpty(type)){
                return Md5Utils.md5Hex(jsKey + "-" + type);
            } else {
                return jsKey;
            }
        }
        return super.getCacheKey(type);
    }
}
