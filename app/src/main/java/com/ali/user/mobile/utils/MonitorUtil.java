/*
 * Builds a click-behaviour LogItem from a seed, a view ID and an optional extra parameter, and
 * hands it to LogAgent with the given Context.
 */
package com.ali.user.mobile.utils;

import android.content.Context;

import com.alipay.android.monitor.log.BehaviourIdEnum;
import com.alipay.android.monitor.log.LogAgent;
import com.alipay.android.monitor.log.LogItem;

public class MonitorUtil {
	public static void writeLog(String seed, String viewID,
			String extendParam, Context context) {
		LogItem logItem = new LogItem();
		logItem.behaviourIdEnum = BehaviourIdEnum.CLICKED;
		logItem.viewID = viewID;
		logItem.seed = seed;
		// A null extendParam leaves extendParams unset instead of making a one-element array that
		// holds null.
		if(extendParam!=null) {
			logItem.extendParams = new String[] { extendParam };
		}
		LogAgent.writeLog(context, logItem);
	}
}
