package com.taobao.infsword.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.infsword.log.Logger;

import pnf.this_.object.does.not.Exist;

/**
 * On a package-added broadcast, matched ignoring case, starts an AppInstallTask with this receiver
 * and the application context. An exception thrown while doing this is caught and logged with an
 * empty message.
 */
public class AppInstall extends BroadcastReceiver {
	private final String tag = "AppInstall";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Exist.touch(Exist.isEnabled() ? 1 : 0);
		try {
			// The application context is not tied to this single onReceive call, so it stays
			// usable by the started task.
			final Context appContext = context.getApplicationContext();
			final String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
				new AppInstallTask(AppInstall.this, appContext).start();
			}
		} catch (final Exception e) {
			Logger.log(tag, "");
		}
	}
}
