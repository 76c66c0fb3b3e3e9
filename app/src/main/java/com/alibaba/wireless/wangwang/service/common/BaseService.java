/*
 * Keeps a lock-guarded list of DataChangedListener objects for subclasses and sends change or
 * clear events to them through Runnables handed to Handler_'s post method. Each notify Runnable
 * copies the list under the lock and then calls the listeners outside it, so a listener may
 * register or remove listeners while it is being notified. The ILoginCallback methods are empty,
 * so subclasses override only the login events they need.
 */
package com.alibaba.wireless.wangwang.service.common;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseService implements ILoginCallback {

    /**
     * Registration, removal, clearing and the posted notification loops lock this list; the loops
     * iterate a copy taken under the lock.
     */
    private List<DataChangedListener> listenerList = new ArrayList<DataChangedListener>();

    /**
     * Adding does not check for duplicates, so a listener registered twice is notified twice per
     * event until it is removed twice.
     */
    public void registerDataChangedListener(DataChangedListener listener) {
        synchronized (listenerList) {
            listenerList.add(listener);
        }
    }

    /**
     * The null and empty checks run before the lock is taken; under the lock, ArrayList.remove
     * drops only the first matching entry, and an unregistered listener is ignored.
     */
    public void removerDataChangedListener(DataChangedListener listener) {
        if (listenerList == null) {
            return;
        }
        if (listenerList.isEmpty()) {
            return;
        }
        synchronized (listenerList) {
            if (listenerList.contains(listener)) {
                listenerList.remove(listener);
            }
        }
    }

    public void clearListener() {
        if (listenerList != null) {
            synchronized (listenerList) {
                listenerList.clear();
            }
        }
    }

    /**
     * Listeners receive a null key, the same as calling notifyDataChanged(null).
     */
    public void notifyDataChanged() {
        if (listenerList == null) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {

            @Override
            public void run() {
                List<DataChangedListener> snapshot;
                // The copy is made when the Runnable runs, not when notify is called, so a
                // listener added between posting and running is also notified. Iterating the copy
                // keeps add or remove calls made inside refresh from breaking the loop.
                synchronized (listenerList) {
                    snapshot = new ArrayList<DataChangedListener>(listenerList);
                }
                Iterator iterator = snapshot.iterator();
                while(iterator.hasNext()) {
                    DataChangedListener listener = (DataChangedListener) iterator.next();
                    listener.refresh((Object) null);
                }
            }
        });
    }

    /**
     * Passes the caller's key unchanged to each listener's refresh.
     */
    public void notifyDataChanged(final Object key) {
        if (listenerList == null) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<DataChangedListener> snapshot;
                synchronized (listenerList) {
                    snapshot = new ArrayList<DataChangedListener>(listenerList);
                }
                Iterator i = snapshot.iterator();
                while (i.hasNext()) {
                    DataChangedListener listener = (DataChangedListener) i.next();
                    listener.refresh(key);
                }
            }
        });
    }

    /**
     * Uses the same posting and snapshot steps as notifyDataChanged, but calls clear(key) instead
     * of refresh.
     */
    public void notifyDataClear(final Object key) {
        if (listenerList == null) {
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<DataChangedListener> snapshot;
                synchronized (listenerList) {
                    snapshot = new ArrayList<DataChangedListener>(listenerList);
                }
                Iterator i = snapshot.iterator();
                while (i.hasNext()) {
                    DataChangedListener listener = (DataChangedListener) i.next();
                    listener.clear(key);
                }
            }
        });
    }

    /**
     * From here to the end, the login callbacks do nothing by default.
     */
    @Override
    public void onServerAddressNotify(final String svrs) {

    }

    @Override
    public void onVersionNotify(final String name, String url) {

    }

    /**
     * appId 平台appId； devType 其他平台设备号；
     * status 状态
     */
    @Override
    public void onOtherPlatformLoginStateChange(int appId, int devType, int status) {

    }

    /**
     * 登录中的状态
      */
    @Override
    public void onLogining() {

    }

    /**
     * 重新登录成功
     */
    @Override
    public void onReLoginSuccess() {

    }

    /**
     * 注销登录
     */
    @Override
    public void onLogout() {

    }

    @Override
    public void onEServiceStatusUpdate(final byte status){

    }

}
