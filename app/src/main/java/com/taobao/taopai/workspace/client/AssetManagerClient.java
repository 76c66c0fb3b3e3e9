/*
 * Binds to the host service with the asset-manager action as soon as it is constructed. It keeps
 * the binder, cast to AssetManagerService, while connected. The binding lasts from construction
 * until close unbinds it.
 */
package com.taobao.taopai.workspace.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.workspace.app.ServiceHostService;
import com.taobao.taopai.workspace.impl.AssetManagerService;

import java.io.Closeable;

public class AssetManagerClient implements ServiceConnection, Closeable {

    private final Context context;
    /**
     * Null until the asynchronous onServiceConnected callback arrives after binding, and null
     * again after a disconnect.
     */
    private AssetManagerService service;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public AssetManagerClient(Context context) {
        this.context = context;

        Intent intent = new Intent(context, ServiceHostService.class);
        intent.setAction("com.taobao.taopai.ACTION_BIND_ASSET_MANAGER");
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void close() {
        context.unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast requires the service to hand back an in-process AssetManagerService binder; any
        // other binder type throws ClassCastException.
        service = (AssetManagerService) binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

}
