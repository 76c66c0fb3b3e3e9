/*
 * Posts a status-bar notification built from a NotifyData message. Each subclass supplies the
 * click action through createPendingIntent, and a null message posts nothing.
 */
package com.alibaba.wireless.notify.support;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;

public abstract class DropdownNotifyAction implements NotifyAction {

	protected Context context;
	/**
	 * Never assigned in this class, so a subclass must set it before doNotify, which reads
	 * setting.defaults.
	 */
	protected DropdownNotifySetting setting;

	public DropdownNotifyAction(Context context) {
		this.context = context;
	}

	@Override
	public void doNotify(NotifyData message) {
		if( message != null){
			Notification notify = new Notification(message.getAppResId(), message.getTitle(), System.currentTimeMillis());
			
			notify.defaults = setting.defaults;
			notify.tickerText = message.getTitle();
			notify.setLatestEventInfo(context, message.getTitle(), message.getContent(), createPendingIntent());
			NotificationManager nm = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
			// The fixed id 0 means each new notification replaces the previous one posted here.
			nm.notify(0, notify);
		}
	}
	
	public abstract PendingIntent createPendingIntent();
}
