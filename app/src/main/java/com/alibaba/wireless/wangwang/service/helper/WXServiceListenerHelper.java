/*
 * Holds three separate listener sets, for service connection, account change and communication
 * state events, behind one lazily created shared instance. Each register and unregister method
 * touches only its own set, and each notify method loops over one set and calls the matching
 * callback with its arguments unchanged. Because the sets are copy-on-write, a notify loop walks
 * the set as it was when the loop started.
 */
package com.alibaba.wireless.wangwang.service.helper;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IAccountChangeListener;
import com.alibaba.mobileim.channel.event.ICommuStateListener;
import com.alibaba.mobileim.channel.event.IServiceConnectListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WXServiceListenerHelper {

    private static WXServiceListenerHelper instance;

    /**
     * Private so instances come only from getInstance.
     */
    private WXServiceListenerHelper() {

    }

    /**
     * Sets ignore duplicates: registering a listener twice leaves one entry, so it is notified
     * once and a single unregister call removes it.
     */
    private Set<IServiceConnectListener> mImServerConnectionSet = new CopyOnWriteArraySet<IServiceConnectListener>();
    private Set<IAccountChangeListener> mIAccountChangeSet = new CopyOnWriteArraySet<IAccountChangeListener>();
    private Set<ICommuStateListener> mICommuStateSet = new CopyOnWriteArraySet<ICommuStateListener>();

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * second test inside the class lock stops two threads that both saw null from each building
     * one.
     */
    public static WXServiceListenerHelper getInstance() {
        if (instance == null) {
            synchronized (WXServiceListenerHelper.class) {
                if (instance == null) {
                    instance = new WXServiceListenerHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Notification locks this helper while registration locks the set itself, so the two do not
     * exclude each other; the copy-on-write sets let a notify loop iterate a snapshot instead.
     */
    public synchronized void notifyServiceConnectedListener() {
        for (IServiceConnectListener item : mImServerConnectionSet) {
            item.onServiceConnected();
        }
    }

    /**
     * Connected and disconnected events share the same set, so a listener registered with
     * registServiceConnectListener receives both.
     */
    public synchronized void notifyServiceDisConnectedListener(int errCode) {
        for (IServiceConnectListener item : mImServerConnectionSet) {
            item.onServiceDisConnected(errCode);
        }
    }

    public synchronized void notifyAccountLogInListener(String accountId, String vid) {
        for (IAccountChangeListener listener : mIAccountChangeSet) {
            listener.onAccountLogIn(accountId, vid);
        }
    }

    public synchronized void notifyAccountLogOutListener() {
        for (IAccountChangeListener listener : mIAccountChangeSet) {
            listener.onAccountLogOut();
        }
    }

    public synchronized void notifyCommuStrengthChangeListener(int strength) {
        for (ICommuStateListener listener : mICommuStateSet) {
            listener.onCommuStrengthChange(strength);
        }
    }

    /**
     * Strength and type changes also share one set, so a commu state listener gets both kinds.
     */
    public synchronized void notifyCommuTypeChangeListener(WXType.WXCommuType commuType) {
        for (ICommuStateListener listener : mICommuStateSet) {
            listener.onCommuTypeChange(commuType);
        }
    }

    /**
     * Adding to the set is atomic on its own; locking the set here only orders this call against
     * other register or unregister calls on the same set.
     */
    public void registServiceConnectListener(IServiceConnectListener listener) {
        synchronized (mImServerConnectionSet) {
            mImServerConnectionSet.add(listener);
        }
    }

    public void unRegistServiceConnectListener(IServiceConnectListener listener) {
        synchronized (mImServerConnectionSet) {
            mImServerConnectionSet.remove(listener);
        }
    }

    public void registAccountChangeListener(IAccountChangeListener listener) {
        synchronized (mIAccountChangeSet) {
            mIAccountChangeSet.add(listener);
        }
    }

    public void unregistAccountChangeListener(IAccountChangeListener listener) {
        synchronized (mIAccountChangeSet) {
            mIAccountChangeSet.remove(listener);
        }
    }

    public void registCommuStateListener(ICommuStateListener listener) {
        synchronized (mICommuStateSet) {
            mICommuStateSet.add(listener);
        }
    }

    public void unregistCommuStateListener(ICommuStateListener listener) {
        synchronized (mICommuStateSet) {
            mICommuStateSet.remove(listener);
        }
    }

}
