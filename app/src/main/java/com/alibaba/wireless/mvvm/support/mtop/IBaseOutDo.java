package com.alibaba.wireless.mvvm.support.mtop;

import java.io.Serializable;

/**
 * The body of an mtop response as the bound models read it: the api and version it answers, its
 * return codes, and the typed data a subclass declares.
 */
public abstract class IBaseOutDo implements Serializable {

    public String api;
    public String v;
    public String[] ret;

    /** The response's data object. */
    public abstract Object getData();

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String[] getRet() {
        return ret;
    }
}
