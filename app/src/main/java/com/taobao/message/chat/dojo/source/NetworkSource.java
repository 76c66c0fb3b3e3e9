/*
 * Reports network connectivity as the Integer 1 or 0: use() dispatches the current availability
 * once, subscribe() registers a NetworkManager listener that dispatches on every change, and
 * dispose() removes that listener. Both paths use the "updateOriginal" action type.
 */
package com.taobao.message.chat.dojo.source;

import com.taobao.message.kit.network.NetworkManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;

import java.util.Map;

/**
 * 监听网络状态变化
 */
public class NetworkSource implements Source {
    /**
     * Package-private; holds the registered listener so dispose can remove it.
     */
    NetworkManager.INetworkChangeListener listener;
    @Override
    public void dispose() {
        // Calling dispose again, or before subscribe, does nothing.
        if(listener != null) {
            NetworkManager.getInstance().removeNetworkChangeListener(listener);
            listener = null;
        }
    }

    @Override
    public void subscribe(final ActionDispatcher actionDispatcher) {
        listener = new NetworkManager.INetworkChangeListener() {
            @Override
            public void onNetworkChanged(boolean b, int i) {
                // Only the boolean is used: true becomes 1 and false becomes 0; the int argument
                // is ignored.
                Integer isConnecting = b ? 1 : 0;
                Action action = new Action.Build("action.frm.std.updateOriginal").data(isConnecting).build();
                actionDispatcher.dispatch(action);
            }
        };
        NetworkManager.getInstance().addNetworkChangeListener(listener);
    }

    @Override
    public void use(Command command, Map map, ActionDispatcher actionDispatcher) {
        //初始化获取网络状态
        boolean isConnecting = NetworkUtil.isNetworkAvailable(Env.getApplication());
        // Same 1/0 encoding as the change listener, so both paths dispatch the same shape.
        Integer isConnectingInteger = isConnecting ? 1 : 0;
        Action action = new Action.Build("action.frm.std.updateOriginal").data(isConnectingInteger)
                .build();
        actionDispatcher.dispatch(action);
    }

    @Override
    public Object updateOriginalData(Action action, Object originValue) {
        // Returns the previous value unchanged; the 1/0 payload is not merged in here.
        return originValue;
    }
}
