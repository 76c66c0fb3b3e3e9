/*
 * Mutable settings bag that StartVerifyCallback fills from the start reply and hands to
 * LivenessLauncher.run; unset fields keep Java defaults.
 */
package com.alibaba.security.rp.scanface.beans;

public class GlobalParams {

	public String userName;

	public String verifyToken;

	public String livenessConfig;

	public String localModelPath;

	public String skinColor;

	public int maxRetry;

	public int poseDetectInterval;

	public boolean needActionImage;

	public int showTip = 0;

	public boolean bSmallImageMode;

	public boolean localAccelerateOpen;

	public int type;

	public int serviceType = 0;

	public boolean needDisplayWaitingView;

	public String statusCode;
}
