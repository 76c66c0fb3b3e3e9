/*
 * Declares a scanner init contract and a Stub holding one shared AntiTrojanImpl. createInstance
 * creates that object on first use and returns it every time after. Stub's own init forwards to
 * this shared object.
 */
package com.taobao.infsword.client;

import android.content.Context;

import pnf.this_.object.does.not.Exist;

public interface IAntiTrojan {

	public final static String APP_SCANNER = "app_scanner";

	/**
	 * 初始化IAntiTrojan
	 * 
	 * @param context
	 * @param type
	 * @param msgTpl
	 *            msg template
	 */
	public void init(android.content.Context context, String type, String msgTpl);

	public static class Stub implements IAntiTrojan {
		private static IAntiTrojan instance = null;

		private Stub() {
			
		}

		public static IAntiTrojan createInstance() {
			Exist.touch(Exist.isEnabled() ? 1 : 0);
			if (instance == null) {
				instance = new AntiTrojanImpl();
			}
			// Returns the AntiTrojanImpl itself, not a Stub.
			return instance;
		}

		@Override
		public void init(Context context, String type, String msgTpl) {
			Exist.touch(Exist.isEnabled() ? 1 : 0);
			// Forwards to the shared instance, which stays null until createInstance has run.
			instance.init(context, type, msgTpl);
		}

	}
}
