/*
 * Forwards each notification to the UI listener given at construction; with a null listener,
 * doNotify does nothing.
 */
package com.alibaba.wireless.plugin.notify;

import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;

public class PluginNotifyAction implements NotifyAction {

    private IUpdatePluginUIListener mUpdatePluginUIListener = null;

    public PluginNotifyAction(IUpdatePluginUIListener listener) {
        mUpdatePluginUIListener = listener;
    }

    @Override
    public void doNotify(NotifyData notifyData) {
        if (mUpdatePluginUIListener != null) {
            mUpdatePluginUIListener.updatePluginUI(notifyData);
        }
    }

    /**
     * Callback that receives the raw NotifyData so a plugin's UI can refresh.
     */
    public interface IUpdatePluginUIListener {
        void updatePluginUI(NotifyData data);
    }
}
