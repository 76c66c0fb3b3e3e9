// Stand-in for the IM SDK enum YWEnvType (com.alibaba.tcms.env.YWEnvType): the server environment the push channel talks to.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE, PRE, DAILY, TEST, SANDBOX;
}
