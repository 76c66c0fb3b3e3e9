/*
 * Domain model the fragment loads through. It wraps a single ZyModel that is fixed at
 * construction.
 */
package com.taobao.message.zhouyi.container.model;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelSupport;

public class ZyDomainModel extends MtopModelSupport {

    private ZyModel zyModel;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public ZyDomainModel(ZyModel zyModel) {
        this.zyModel = zyModel;
    }

    @Override
    public Object transferData(String tag) {
        return zyModel;
    }

    public ZyModel getZyModel() {
        return zyModel;
    }
}
