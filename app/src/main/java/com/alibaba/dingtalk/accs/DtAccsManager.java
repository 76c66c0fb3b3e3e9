/*
 * A singleton front for the ACCS channel. init must run with a non-empty service id before any
 * other call. It builds an OverAccsConnection from the application context, registers
 * AccsBridgeService under that id and initialises the Ark binding. The Connection methods then
 * forward to that connection, and each throws a RuntimeException if init has not yet created it.
 */
package com.alibaba.dingtalk.accs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dingtalk.accs.connection.AccsBridgeService;
import com.alibaba.dingtalk.accs.connection.AccsLog;
import com.alibaba.dingtalk.accs.connection.OverAccsConnection;
import com.alibaba.dingtalk.androidarkbridge.ArkAccsBinding;
import com.taobao.accs.client.GlobalClientInfo;

import java.util.HashMap;

public final class DtAccsManager implements Connection {

    public static DtAccsManager instance;

    public Context context;
    public OverAccsConnection connection;

    public DtAccsManager() {
        new HashMap<>();
    }

    /**
     * Creates the instance on first use; the class lock stops two threads from both constructing
     * it.
     */
    public static DtAccsManager getInstance() {
        if (instance == null) {
            synchronized (DtAccsManager.class) {
                if (instance == null) {
                    instance = new DtAccsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Makes the ACCS connection once and registers the bridge service under serviceId; later calls,
     * or an empty serviceId, change nothing.
     */
    public void init(Context application, String serviceId) {
        // Locking on the instance means concurrent init calls create at most one connection.
        synchronized (this) {
            if (connection == null && !TextUtils.isEmpty(serviceId)) {
                AccsLog.log("Init start: instance => " + this + ", conn => " + connection);
                // The application context is kept, not the context that was passed in.
                context = application.getApplicationContext();
                connection = new OverAccsConnection(context);
                GlobalClientInfo.getInstance(application).registerService(serviceId, AccsBridgeService.class.getName());
                ArkAccsBinding.init();
                AccsLog.log("Init over");
            }
        }
    }


    @Override
    public void registerListener(Listener listener) {
        if (connection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
        connection.registerListener(listener);
    }

    @Override
    public String sendData(String tag, byte[] data) {
        if (connection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
        return connection.sendData(tag, data);
    }

    @Override
    public void unregisterListener(Listener listener) {
        if (connection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        }
        connection.unregisterListener(listener);
    }
}
