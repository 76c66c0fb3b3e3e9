/*
 * The response type handed to startRequest in UppMTopRequest. On success the listener casts the
 * output to this class and passes getData to the caller, even when it is null.
 */
package com.taobao.android.upp.network;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * UPP的Mtop响应对象
 */
public class UppConfigContentResponse extends BaseOutDo implements Serializable {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public PlanConfigContent data;

    @Override
    public PlanConfigContent getData() {
        return data;
    }

    public void setData(PlanConfigContent data) {
        this.data = data;
    }

}
