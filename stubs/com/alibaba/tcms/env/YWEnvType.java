// Stand-in for the IM SDK enum YWEnvType (com.alibaba.tcms.env.YWEnvType): only the members that the app calls.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ;
}
