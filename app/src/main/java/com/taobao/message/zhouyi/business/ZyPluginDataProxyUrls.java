/*
 * Public-field data holder for one data proxy entry; ZyPluginModel keeps a list of these in
 * dataProxyUrls.
 */
package com.taobao.message.zhouyi.business;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZyPluginDataProxyUrls implements IMTOPDataObject {

    public String api;

    public String apiKey;

    static {
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

}
