/*
 * Sends one UT custom hit per call recording an image or video upload on page "TaoPaiSDK". The two
 * methods differ only in the event name, "UploadImageScene" or "UploadVideoScene".
 */
package com.taobao.taopai.business.ut;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class UTLabStatHelper {

	public static void statImageUploadUsage(String arg3, String bizLine,
											String arg2, String stack) {
		String page = "TaoPaiSDK";
		String eventId = "UploadImageScene";
		UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(
				eventId);
		builder.setEventPage(page);
		// arg2 and arg3 fill the "_field_arg2" and "_field_arg3" slots, even though arg3 is the
		// first parameter; bizLine and stack are sent as plain named properties.
		builder.setProperty("_field_arg2", arg2);
		builder.setProperty("_field_arg3", arg3);
		builder.setProperty("bizLine", bizLine);
		builder.setProperty("stack", stack);
		UTAnalytics.getInstance().getDefaultTracker() .send(builder.build());
	}

	public static void statVideoUploadUsage(String arg3, String bizLine,
			String arg2, String stack) {

		String page = "TaoPaiSDK";
		String eventId = "UploadVideoScene";
		UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(
				eventId);
		builder.setEventPage(page);
		builder.setProperty("_field_arg2", arg2);
		builder.setProperty("_field_arg3", arg3);
		builder.setProperty("bizLine", bizLine);
		builder.setProperty("stack", stack);
		UTAnalytics.getInstance().getDefaultTracker() .send(builder.build());
	}
}
