/*
 * Declares a proxy for configuring a feature by type and for getting mini app file paths, updating
 * packs and removing cached entries by app id. Two nested extension interfaces repeat some of its
 * methods: TelvoTecPoint has syncSubProcessConfig and getMiniAppFilePath, and TelvoTecPointRemote
 * has the three methods whose names end in Remote. Every method here is annotated with the SYNC
 * executor type.
 */
package com.alibaba.triver.kit.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

public interface IZCacheProxy extends Proxiable {

    interface TelvoTecPoint extends Extension {
        @ThreadType(value = ExecutorType.SYNC)
        public void syncSubProcessConfig();

        @ThreadType(value = ExecutorType.SYNC)
        public String getMiniAppFilePath(String appId, String version);
    }

    /**
     * Only this nested interface carries the Remote annotation, and it holds exactly the methods
     * whose names end in Remote.
     */
    @Remote
    interface TelvoTecPointRemote extends Extension {
        @ThreadType(value = ExecutorType.SYNC)
        public String getMiniAppFilePathRemote(String appId, String version);

        @ThreadType(value = ExecutorType.SYNC)
        public Bundle updatePackRemote(String appId, String version, int productType);

        @ThreadType(value = ExecutorType.SYNC)
        public void removeAZCacheRemote(String appId);
    }

    /**
     * setConfig takes an initAsync flag and a type string; the type string is also what
     * isTelvoTecOpenByAppKey checks.
     */
    @ThreadType(value = ExecutorType.SYNC)
    public void setConfig(boolean initAsync, String type);

    @ThreadType(value = ExecutorType.SYNC)
    public boolean isTelvoTecOpenByAppKey(String type);

    @ThreadType(value = ExecutorType.SYNC)
    public void syncSubProcessConfig();

    @ThreadType(value = ExecutorType.SYNC)
    public String getMiniAppFilePath(String appId, String version);

    @ThreadType(value = ExecutorType.SYNC)
    public String getMiniAppFilePathRemote(String appId, String version);

    @ThreadType(value = ExecutorType.SYNC)
    public Bundle updatePackRemote(String appId, String version, int productType);

    @ThreadType(value = ExecutorType.SYNC)
    public void removeAZCacheRemote(String appId);

}
