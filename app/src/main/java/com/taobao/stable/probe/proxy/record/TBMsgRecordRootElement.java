/*
 * Root record element that keeps a private lifecycle type: enter, exit, backstage and foreground
 * each overwrite it with one NodeLifecycleType, so the last call wins, and return this typed as
 * the subclass for chaining.
 */
package com.taobao.stable.probe.proxy.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.treelog.enums.NodeLifecycleType;

@Keep
public class TBMsgRecordRootElement extends TBMsgRecordElement{

    // 元素的枚举周期
    private NodeLifecycleType lifecycleType;

    public TBMsgRecordRootElement enter(){
        this.lifecycleType = NodeLifecycleType.Enter;
        return this;
    }

    public TBMsgRecordRootElement exit(){
        this.lifecycleType = NodeLifecycleType.Exit;
        return this;
    }

    public TBMsgRecordRootElement backstage(){
        this.lifecycleType = NodeLifecycleType.Backstage;
        return this;
    }

    public TBMsgRecordRootElement foreground(){
        this.lifecycleType = NodeLifecycleType.Foreground;
        return this;
    }

    @Override
    public void recordElement() {
    }
}
