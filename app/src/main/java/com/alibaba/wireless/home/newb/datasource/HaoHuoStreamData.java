/*
 * Holds one 好货 stream reply as three strings: the view JSON, a success flag kept as text rather
 * than a boolean, and an error message, each reached through a getter and a setter. Every method
 * first asks InstrumentAPI.support whether a handler is registered under its own key string. If
 * one is, the call goes to surgeon$dispatch with this and any argument, and the field is left
 * alone.
 */
package com.alibaba.wireless.home.newb.datasource;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 好货data
 *
 */

public final class HaoHuoStreamData{

	private static transient /* synthetic */ ISurgeon $surgeonFlag;
	private String data;//子段视图json
	private String success;//是否成功
	private String msg;//错误信息描述

	public final String getData() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "2")) {
			return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
		}
		return this.data;
	}

	public final void setData(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3")) {
			iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
			return;
		}
		this.data = str;
	}

	public final String getSuccess() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "4")) {
			return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
		}
		return this.success;
	}

	public final void setSuccess(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "5")) {
			iSurgeon.surgeon$dispatch("5", new Object[]{this, str});
			return;
		}
		this.success = str;
	}

	public final String getMsg() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "6")) {
			return (String) iSurgeon.surgeon$dispatch("6", new Object[]{this});
		}
		return this.msg;
	}

	public final void setMsg(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "7")) {
			iSurgeon.surgeon$dispatch("7", new Object[]{this, str});
			return;
		}
		this.msg = str;
	}

	/**
	 * Does nothing unless a handler is registered under key "1", in which case it only forwards
	 * this to that handler.
	 */
	public final void StreamData() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			iSurgeon.surgeon$dispatch("1", new Object[]{this});
		}
	}
}
