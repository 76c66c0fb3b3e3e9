/*
 * Abstract base for a response object that carries an api name, a v string and a ret string array,
 * while subclasses supply the payload through getData. Each concrete accessor and toString first
 * offers the call to the static $surgeonFlag hook under its own key. It returns the hook's result
 * if the key is supported, and otherwise reads or writes the field.
 */
package com.alibaba.wireless.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Arrays;

public abstract class AliBaseOutDo implements IObjectNoProguard {
	private static transient ISurgeon $surgeonFlag;
	private String			api;
	private String			v;
	/**
	 * setRet stores the given array itself and getRet returns that same array, so callers share
	 * one array with this object.
	 */
	private String[]			ret;
	public String getApi() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return api;
	}
	public String[] getRet() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return (String[]) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
		}
		return ret;
	}
	public String getV() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return v;
	}
	public void setApi(String api) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, api});
			return;
		}
		this.api = api;
	}
	public void setRet(String[] ret) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, ret});
			return;
		}
		// No copy is made, so later changes to the caller's array show through getRet.
		this.ret = ret;
	}
	public void setV(String v) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, v});
			return;
		}
		this.v = v;
	}
	public String toString() {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
		}
		// Arrays.toString prints a null ret as "null" instead of throwing.
		return "BaseOutDo [api=" + api + ", v=" + v + ", ret="
				+ Arrays.toString(ret) + "]";
	}
	/**
	 * Abstract, so it has no $surgeonFlag check here; each subclass decides what payload it
	 * returns.
	 */
	public abstract Object getData();
}
