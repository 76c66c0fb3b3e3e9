/*
 * Forwards tracking events to the XPushManager singleton's commitEvent. Shorter overloads fill the
 * omitted fields with null and isUpload with false, then funnel into the nine-argument
 * commitEvent, with type 1 for normal events and type 2 for low events. That method does the
 * forwarding on a new thread for each event, so callers never block, and separate events have no
 * set order.
 */
package com.alibaba.tcms.track;

import android.content.Context;

import com.alibaba.tcms.XPushManager;
import com.pnf.dex2jar2;

import java.util.Properties;

public class TCMClientEventTrack implements EventTrack {

	@Override
	public void init(Context context) {

	}

	@Override
	public void uninit() {

	}


	@Override
	public void commitEvent(String eventId, Properties kvs, boolean isUpload) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// The eight-argument overload below tags this as type 1 and passes the appkey through,
		// here null.
		commitEvent(eventId, null, null, null, null, kvs, isUpload, null);
	}

	@Override
	public void commitEvent(String eventId, Properties kvs) {
		commitEvent(eventId, kvs, false);
	}

	@Override
	public void commitLowEvent(String eventId, Properties kvs) {
		commitLowEvent(eventId, kvs, false);
	}

	@Override
	public void commitLowEvent(String eventId, Properties kvs, boolean isUpload) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// Goes through the seven-argument overload, which adds type 2 and a null appkey.
		commitLowEvent(eventId, null, null, null, null, kvs, isUpload);
	}

	@Override
	public void commitLowEvent(String eventId, String eventName, String api,
			String version, String location, Properties kvs, boolean isUpload) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		commitEvent(2, eventId, eventName, api, version,
				location, kvs, isUpload, null);
	}

	/**
	 * The final parameters let the anonymous Runnable capture them. The kvs reference is shared,
	 * so caller changes made before the thread runs may be seen.
	 */
	@Override
	public void commitEvent(final int type, final String eventId,
			final String eventName, final String api, final String version,
			final String location, final Properties kvs,
			final boolean isUpload, final String appkey) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// One unpooled thread per call, so a burst of events starts a burst of threads.
		new Thread(new Runnable() {

			@Override
			public void run() {
				dex2jar2.b(dex2jar2.a() ? 1 : 0);
				XPushManager.getInstance().commitEvent(type, eventId, eventName, api, version, location, kvs, isUpload, appkey);
			}
		}).start();
	}

	@Override
	public void commitEvent(String eventId, String eventName, String api,
			String version, String location, Properties kvs, boolean isUpload,
			String appkey) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// Type 1 marks a normal event, against type 2 used by commitLowEvent.
		commitEvent(1, eventId, eventName, api, version,
				location, kvs, isUpload, appkey);
	}

	@Override
	public void commitLowEvent(String eventId, String eventName, String api,
			String version, String location, Properties kvs,
			String crashString, boolean isUpload) {
	}

}
