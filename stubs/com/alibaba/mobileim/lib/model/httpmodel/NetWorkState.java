// Stand-in for the IM SDK class NetWorkState (com.alibaba.mobileim.lib.model.httpmodel.NetWorkState): the kind of network the IM channel last reported (setCommuType), and the listeners told when it changes.
package com.alibaba.mobileim.lib.model.httpmodel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.alibaba.mobileim.channel.constant.WXType;

public class NetWorkState {
    public interface INetWorkStateChangeListener {
        void onNetWorkChange();
    }

    private final List<INetWorkStateChangeListener> listeners = new CopyOnWriteArrayList<INetWorkStateChangeListener>();
    private volatile WXType.WXCommuType commuType = WXType.WXCommuType.commu_unknown;

    public NetWorkState() {
    }

    public void setCommuType(WXType.WXCommuType type) {
        WXType.WXCommuType old = commuType;
        commuType = type == null ? WXType.WXCommuType.commu_unknown : type;
        if (old != commuType) {
            for (INetWorkStateChangeListener l : listeners) {
                l.onNetWorkChange();
            }
        }
    }

    /** Whether the channel reported no network at all. */
    public boolean isNetWorkNull() {
        return commuType == WXType.WXCommuType.commu_null;
    }

    public boolean isWifiNetWork() {
        return commuType == WXType.WXCommuType.commu_wifi;
    }

    public void addNetWorkChangeListener(INetWorkStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNetWorkChangeListener(INetWorkStateChangeListener listener) {
        listeners.remove(listener);
    }
}
