// Stand-in for the outside class Services (com.taobao.android.service, not served): finds the in-app service that serves a binder interface (the service whose intent action is the interface's name), binds it and hands back the interface.
package com.taobao.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Services {

    private static final long BIND_TIMEOUT_SECONDS = 5;

    public Services() {
    }

    /**
     * Binds the service of this app that answers the action named after the interface and waits
     * (at most 5 s, so never on the main thread) for its binder. Null when no such service
     * exists, it does not answer in time, or its binder serves another interface.
     */
    public static <T extends IInterface> T get(Context context, Class<T> clazz) {
        if (context == null || clazz == null) {
            return null;
        }
        final IBinder[] holder = new IBinder[1];
        final CountDownLatch latch = new CountDownLatch(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                holder[0] = service;
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(clazz.getName());
        intent.setPackage(context.getPackageName());
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!app.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            latch.await(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        IBinder binder = holder[0];
        if (binder == null) {
            app.unbindService(connection);
            return null;
        }
        IInterface local = binder.queryLocalInterface(clazz.getName());
        return clazz.isInstance(local) ? clazz.cast(local) : null;
    }
}
