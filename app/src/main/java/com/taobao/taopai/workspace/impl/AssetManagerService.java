/*
 * Binder returned for asset-manager binds; it stores the given context and declares no transaction
 * methods.
 */
package com.taobao.taopai.workspace.impl;

import android.content.Context;
import android.os.Binder;

public class AssetManagerService extends Binder {

    private final Context context;

    public AssetManagerService(Context context) {
        this.context = context;
    }

}
