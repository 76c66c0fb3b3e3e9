package com.alibaba.dingtalk.accs;

import android.content.Context;

import com.alibaba.dingtalk.accs.connection.OverAccsConnection;

import java.util.HashMap;

public final class DtAccsManager implements Connection {

    /**
     * Not volatile, so the double-checked creation below depends on the platform memory model.
     */
    public static DtAccsManager instance;

    public Context context;
    public OverAccsConnection connection;

    public DtAccsManager() {
        new HashMap<>();
    }

    /**
     * Double-checked lazy creation; every caller gets the same instance.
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


    @Override
    public void registerListener(Listener listener) {
        // The connection must be set before any call; otherwise each method throws instead of
        // silently doing nothing.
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
