/*
 * Top of the plugin response tree: it holds one ZyPluginResponseData and returns it through the
 * getData override as a plain Object.
 */
package com.taobao.message.zhouyi.business;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class ZyPluginResponse extends BaseOutDo {

    private ZyPluginResponseData data;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    @Override
    public Object getData() {
        return this.data;
    }

    public void setData(ZyPluginResponseData data) {
        this.data = data;
    }

}
