/*
 * Host proxy that names the host's app group and looks up environment values by string id.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IEnvProxy extends Proxiable {
    /**
     * Named app-group values to compare with the result of getAppGroup().
     */
    public static final String ALIAPP = "AliApp";
    public static final String ARIVERAPP = "AriverApp";

    public String getAppGroup();

    public String getEnvValue(String stringId);
}
