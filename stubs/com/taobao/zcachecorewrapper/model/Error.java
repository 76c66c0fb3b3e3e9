// Stand-in for the package-cache SDK class com.taobao.zcachecorewrapper.model.Error: error of a package operation.
package com.taobao.zcachecorewrapper.model;

import java.io.Serializable;

public class Error implements Serializable {
    public int errCode;
    public String errMsg;

    public Error(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "Error[" + errCode + ", " + errMsg + "]";
    }
}
