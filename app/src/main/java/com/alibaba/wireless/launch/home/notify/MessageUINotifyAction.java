/*
 * Adapts the notify framework's callback to a message-UI listener: each doNotify hands its
 * NotifyData unchanged to the listener given at construction. A null listener is allowed and makes
 * every notification a no-op. The field is private with no setter, so the listener cannot be
 * replaced later.
 */
package com.alibaba.wireless.launch.home.notify;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;

public class MessageUINotifyAction implements NotifyAction {
	
	private IUpdateMessageUIListener mUpdateMessageUIListener;
	
	public MessageUINotifyAction(IUpdateMessageUIListener updateMessageUIListener2) {
		mUpdateMessageUIListener = updateMessageUIListener2;
	}

	@Override
	public void doNotify(NotifyData notifyData) {
		if (mUpdateMessageUIListener != null) {
			mUpdateMessageUIListener.updateMessageUI(notifyData);
		}
	}
	
	public interface IUpdateMessageUIListener {
		public void updateMessageUI(NotifyData notifyData);
	}

	static {
		Dog.watch(477, "com.alibaba.wireless:divine_launch");
		Dog.watch(73, "com.alibaba.wireless:divine");
	}
}
