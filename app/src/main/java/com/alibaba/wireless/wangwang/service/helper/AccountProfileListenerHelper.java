/*
 * Keeps a process-wide list of account profile listeners and forwards each onSuccess or onError
 * result to every registered listener, in registration order. Listeners are added and removed
 * through the one instance from getInstance, and destroy empties the list for all callers.
 */
package com.alibaba.wireless.wangwang.service.helper;

import com.alibaba.wireless.wangwang.listener.AccountProfileListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountProfileListenerHelper {

    private static AccountProfileListenerHelper instance;

    /**
     * A list, not a set: adding the same listener twice makes it receive each event twice, and one
     * removeListener call drops only one of those entries.
     */
    private List<AccountProfileListener> listeners = Collections.synchronizedList(new ArrayList<AccountProfileListener>());

    /**
     * Creates the instance on the first call; later calls return that same object and its
     * listeners.
     */
    public static AccountProfileListenerHelper getInstance() {
        if (instance == null) {
            instance = new AccountProfileListenerHelper();
        }
        return instance;
    }

    public void addListener(AccountProfileListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountProfileListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void destroy() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Dispatch iterates over a snapshot of the synchronized list, so a listener may add or remove
     * itself, or be added or removed on another thread, during the loop.
     */
    public void onSuccess(Object... result) {
        if (listeners != null) {
            for (AccountProfileListener listener : new ArrayList<AccountProfileListener>(listeners)) {
                listener.onSuccess(result);
            }
        }
    }

    public void onError(int code, String info) {
        if (listeners != null) {
            for (AccountProfileListener listener : new ArrayList<AccountProfileListener>(listeners)) {
                listener.onError(code, info);
            }
        }
    }

}
