/*
 * Adapts the notification framework's NotifyAction callback to a UI listener: doNotify passes each
 * NotifyData unchanged to the listener given at construction, and does nothing when that listener
 * is null.
 */
package com.alibaba.wireless.wangwang.sysmsg.notify;

import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;

public class MessageUINotifyAction implements NotifyAction {
    private IUpdateMessageUIListener mUpdateMessageUIListener;
    public interface IUpdateMessageUIListener {
        public void updateMessageUI(NotifyData notifyData);
    }
    public MessageUINotifyAction(IUpdateMessageUIListener updateMessageUIListener) {
        mUpdateMessageUIListener=updateMessageUIListener;
    }
    @Override
    public void doNotify(NotifyData notifyData) {
        if(mUpdateMessageUIListener!=null) {
            mUpdateMessageUIListener.updateMessageUI(notifyData);
        }
    }
}
