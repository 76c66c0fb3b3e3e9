/*
 * Forwards launcher badge-count requests to a shortcut-badger object from the support plugin
 * factory. A new badger is created on every call, and its result is returned.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.app.Notification;
import android.content.Context;

import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportShortcutBadger;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShortcutBadgerWrapper {
	static {
		ReportUtil.addClassCallTime(-1633329595);
	}

	public static boolean applyCount(Context context, int badgeCount){
		IXSupportShortcutBadger shortcutBadger = SupportPluginKitFactoryMgr.getInstance().getPluginFactory().createShortcutBadger();
		if(shortcutBadger != null){
			return shortcutBadger.applyCount(context, badgeCount);
		}else{
			// When no plugin badger is available, an IllegalStateException carrying the factory's
			// hint is thrown instead of returning false, so callers must be ready to catch it.
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}
	
	public static boolean applyCount(Context context,Notification notification, int badgeCount){
		IXSupportShortcutBadger shortcutBadger = SupportPluginKitFactoryMgr.getInstance().getPluginFactory().createShortcutBadger();
		if(shortcutBadger != null){
			return shortcutBadger.applyCount(context,notification, badgeCount);
		}else{
			throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
		}
	}
}
