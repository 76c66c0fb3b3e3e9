/*
 * Base class for every component's state slice: a Serializable object with a changed flag that
 * callers set and read; the flag starts false for each new instance.
 */
package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

@Keep
public class State implements Serializable {
    private boolean changedFlag = false;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public State(){}

    /**
     * 表示当前state是否改变
     */
    public boolean isChangedFlag() {
        return changedFlag;
    }

    /**
     * 设置当前见改变的标志
     */
    public void setChangedFlag(boolean changedFlag) {
        this.changedFlag = changedFlag;
    }

}
