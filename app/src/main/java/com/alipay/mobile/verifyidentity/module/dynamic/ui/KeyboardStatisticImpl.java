/*
 * Supplies the StatisticInterface given to each keyboard that BraletroTemplateKeyboardService
 * creates, and it discards every event id it receives.
 */
package com.alipay.mobile.verifyidentity.module.dynamic.ui;

import android.util.Log;

import com.alipay.android.app.safepaybase.alikeyboard.StatisticInterface;
import com.alipay.android.hackbyte.ClassVerifier;

public class KeyboardStatisticImpl implements StatisticInterface {

	public KeyboardStatisticImpl() {
		// never runs; only references ClassVerifier
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	@Override
	public void onStatistic(String eventId) {
	}

}
