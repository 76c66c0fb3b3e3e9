/*
 * Declares the notification settings a message service exposes: per-account sound and vibrate
 * flags, the system-ring choice, and the sound URIs to play.
 */
package com.alibaba.wireless.msg.messagev2.interfaces;

import android.net.Uri;

public interface IMessageService {

	public boolean getIfSystemRing();

	/**
	 * 获取声音设置状态
	 */
	public boolean getMessageNotificationSound();

	/**
	 * 获取震动设置状态
	 */
	public boolean getMessageNotificationVibrate();

	/**
	 * 获取声音URI
	 */
	public Uri getMobileSystemSoundUri();
	/**
	 * In MessageServiceImpl this method and getSoundUri return the same bundled sound.
	 */
	public Uri getPushSoundUri();
	public Uri getSoundUri();

	/**
	 * 设置声音模式
	 */
	public void setIfSystemRing(boolean enabled);

	/**
	 * 设置声音选项
	 */
	public void setMessageNotificationSound(boolean enabled);

	/**
	 * 设置震动选项
	 */
	public void setMessageNotificationVibrate(boolean enabled);
}
