// Stand-in for the config-center SDK request model ConfigTokenInputDO (com.taobao.wswitch.model, not in the tree): the parameters of a sync-token request. The server API it names is not in the tree, so it names none.
package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ConfigTokenInputDO implements IMTOPDataObject {

    public String appVersion;

    public ConfigTokenInputDO() {
    }
}
