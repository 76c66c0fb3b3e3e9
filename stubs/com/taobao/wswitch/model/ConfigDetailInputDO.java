// Stand-in for the config-center SDK request model ConfigDetailInputDO (com.taobao.wswitch.model, not in the tree): the parameters of a config-content sync request. The server API it names is not in the tree, so it names none.
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigDetailInputDO implements IMTOPDataObject {

    public String groupNames; //请求的配置组（JSON）

    public String token; //标识请求方身份

    public String receipt; //待发送的回执（JSON）

    public String appVersion;

    public ConfigDetailInputDO() {
    }

    public ConfigDetailInputDO(String groupNames, String token) {
        this.groupNames = groupNames;
        this.token = token;
    }
}
