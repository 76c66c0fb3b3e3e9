/*
 * Forwards each data result that arrives on the UI thread unchanged to the supplied EventBus, so
 * subscribers registered for that type receive it. Progress updates are ignored.
 */
package com.alibaba.wireless.divine_repid.mtop.net;

import com.alibaba.wireless.util.V5RequestListener;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComponentRequireLoginListens extends V5RequestListener {
	public EventBus eventBus;
    
	public ComponentRequireLoginListens(EventBus eventBus) {
		this.eventBus = eventBus;
	}
	
	@Override
	public void onUIDataArrive(Object source, IMTOPDataObject data) {

		eventBus.post(data);
	}

	@Override
	public void onUIProgress(Object source, String stage, int taskId, int total) {
	}

}
