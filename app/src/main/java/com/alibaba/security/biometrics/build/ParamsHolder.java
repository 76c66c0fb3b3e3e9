/*
 * Keeps string parameters in a Bundle that callers read and set, copy with buildParams, or replace
 * wholesale with explainParams.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

public abstract class ParamsHolder {
    
    public Bundle params = new Bundle();

    public ParamsHolder() {
    }

    public Bundle getParams() {
        return params;
    }
   
    public void setParam(String key, String value) {
        this.params.putString(key, value);
    }
    public String getParam(String key) {
        return this.params.getString(key);
    }
    public Bundle buildParams() {
        // Returns a new Bundle with the same entries, so adding or removing keys in it leaves
        // params unchanged.
        Bundle p = new Bundle();
        p.putAll(params);
        return p;
    }

    public void clear() {
        params.clear();
    }
    public void explainParams(Bundle p) {
        clear();
        params.putAll(p);
    }
}
