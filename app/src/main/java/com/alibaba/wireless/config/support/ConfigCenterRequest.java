/*
 * Request body for the remote config check. Besides the API name, version and flag fields, it
 * carries the current time and the JSON brief list, which checkConfigIsChangedFromRemote fills in
 * before sending.
 */
package com.alibaba.wireless.config.support;

import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigCenterRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.configService.getConfigs";
    public String VERSION = "3.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public long accessTime;
    public String client_config_brief;

    static {
        Dog.watch(41, "com.alibaba.wireless:divine_diamond");
        Dog.watch(27, "com.taobao.android:mtopsdk_allinone");
    }
}
