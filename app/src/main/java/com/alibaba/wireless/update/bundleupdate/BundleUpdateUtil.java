/*
 * checkUpdate has an empty body, so calling it changes nothing.
 */
package com.alibaba.wireless.update.bundleupdate;

public class BundleUpdateUtil extends Object {
	public static void checkUpdate(boolean background) {
	}
}
