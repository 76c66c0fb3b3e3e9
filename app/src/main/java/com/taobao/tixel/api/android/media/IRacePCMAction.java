/*
 * Declares two setters: a volume level and a PCM on/off switch.
 */
package com.taobao.tixel.api.android.media;

public interface IRacePCMAction {
	public void setRaceVolume(int volume);

	public void setRacePCMEnable(boolean status);
}
