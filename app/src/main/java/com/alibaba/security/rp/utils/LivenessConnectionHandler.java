/*
 * Bridges Android's bind callbacks to a LivenessServiceConnector: on connect it wraps the binder
 * as the auth AIDL interface, stores it on the connector and notifies its callback; on disconnect
 * it clears the stored interface before notifying.
 */
package com.alibaba.security.rp.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.security.biometrics.aidl.IAuthAidlService;

class LivenessConnectionHandler implements ServiceConnection {
	final LivenessServiceConnector manager;

	LivenessConnectionHandler(LivenessServiceConnector manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		manager.authService = IAuthAidlService.Stub
				.asInterface(service);
		// The connector's connCallback must already be set, which connectService does before
		// binding.
		manager.connCallback.onConnection();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		manager.authService = null;
		manager.connCallback.onDisConnection();
	}
}
