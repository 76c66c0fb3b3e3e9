package com.taobao.updatecenter.hotpatch;

import android.app.Application;

/**
 * 针对一些特殊的应用,需要自己查询补丁版本
 */
public interface QueryBySelf {
    /**
     *
     * @param application 主application
     * @param appVersion 应用的Version
     * @param patchVersion 补丁内部version
     */
    public void queryHotpatchSelf(Application application,String appVersion,String patchVersion);
}
