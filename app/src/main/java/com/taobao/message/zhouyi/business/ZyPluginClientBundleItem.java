/*
 * Public-field data holder for one client bundle entry, reached through
 * ZyPluginModel.clientBundleItem in the plugin response tree.
 */
package com.taobao.message.zhouyi.business;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZyPluginClientBundleItem implements IMTOPDataObject {

    public String identify;

    public String type;

    public String bundleName;

    static {
        Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }
}
