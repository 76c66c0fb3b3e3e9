/*
 * Carries a recorded clip's file path and duration from VoiceTouchController to the UI callback;
 * duration is the record time the recorder reports.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import pnf.this_.object.does.not.Exist;

public class VoiceModel {
	private String path;
	private int duration;
	public String getPath() {
		Exist.b(Exist.a() ? 1 : 0);
		return path;
	}
	public void setPath(String path) {
		Exist.b(Exist.a() ? 1 : 0);
		this.path = path;
	}
	public int getDuration() {
		Exist.b(Exist.a() ? 1 : 0);
		return duration;
	}
	public void setDuration(int duration) {
		Exist.b(Exist.a() ? 1 : 0);
		this.duration = duration;
	}
	
}
