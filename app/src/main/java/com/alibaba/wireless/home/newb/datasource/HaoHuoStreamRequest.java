/*
 * Describes one 好货 stream call to the mtop gateway: the API name and version, two flags, a param
 * string, a scene and scene name, a gray-release flag and an ETag. Instances only carry state,
 * which callers fill through setters, and setAliETag is marked as overriding an interface method.
 * Each accessor is guarded by a hook check keyed by its own string, "1" to "18" in declaration
 * order, so a registered handler can replace any getter or setter. The keys only need to be unique
 * within this class.
 */
package com.alibaba.wireless.home.newb.datasource;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**\
 * 好货流
 *
 */

public final class HaoHuoStreamRequest implements IMTOPDataObject, AliEtagRequest{
	private static transient /* synthetic */ ISurgeon $surgeonFlag;

	/**
	 * Defaults to the protocol gateway API with version "1.0"; the setters can change either one
	 * per request.
	 */
	private String API_NAME = "mtop.alibaba.cbu.app.protocol.gateway";
	private String VERSION = "1.0";
	/**
	 * Both flags have no initializer, so they start false and stay false unless set.
	 */
	private boolean NEED_ECODE;
	private boolean NEED_SESSION;
	/**
	 * Passed on as one string; nothing in this class checks or parses its content.
	 */
	private String param;
	private String scene;
	private String aliETag;
	private boolean isGray;// 是否灰度请求
	private String sceneName;
	public final String getAPI_NAME() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "1")) {
			return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return this.API_NAME;
	}

	public final void setAPI_NAME(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "2")) {
			iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
			return;
		}
		this.API_NAME = str;
	}

	public final String getVERSION() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "3")) {
			return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return this.VERSION;
	}

	public final void setVERSION(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "4")) {
			iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
			return;
		}
		this.VERSION = str;
	}

	public final boolean isNEED_ECODE() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "5")) {
			// The handler's result is an Object, so it is cast to Boolean and then unboxed; a null
			// result would throw NullPointerException here.
			return ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue();
		}
		return this.NEED_ECODE;
	}

	public final void setNEED_ECODE(boolean isNeedEcode) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "6")) {
			// The boolean is boxed because dispatch takes its arguments as an Object array, with
			// this always first.
			iSurgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(isNeedEcode)});
			return;
		}
		this.NEED_ECODE = isNeedEcode;
	}

	public final boolean isNEED_SESSION() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "7")) {
			return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
		}
		return this.NEED_SESSION;
	}

	public final void setNEED_SESSION(boolean isNeedSession) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "8")) {
			iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(isNeedSession)});
			return;
		}
		this.NEED_SESSION = isNeedSession;
	}

	public final String getParam() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "9")) {
			return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return this.param;
	}

	public final void setParam(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "10")) {
			iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
			return;
		}
		this.param = str;
	}

	public final String getScene() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "11")) {
			return (String) iSurgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return this.scene;
	}

	public final void setScene(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "12")) {
			iSurgeon.surgeon$dispatch("12", new Object[]{this, str});
			return;
		}
		this.scene = str;
	}

	public final String getAliETag() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "13")) {
			return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
		}
		return this.aliETag;
	}

	@Override
	public void setAliETag(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "14")) {
			iSurgeon.surgeon$dispatch("14", new Object[]{this, str});
			return;
		}
		this.aliETag = str;
	}

	public final boolean getIsGray() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "15")) {
			return ((Boolean) iSurgeon.surgeon$dispatch("15", new Object[]{this})).booleanValue();
		}
		return this.isGray;
	}

	public final void setIsGray(boolean isGray) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "16")) {
			iSurgeon.surgeon$dispatch("16", new Object[]{this, Boolean.valueOf(isGray)});
			return;
		}
		this.isGray = isGray;
	}

	/**
	 * Like setSceneName and unlike the other accessors, it is not declared final, but the class
	 * itself is final, so no subclass can override it.
	 */
	public String getSceneName() {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "17")) {
			return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
		}
		return this.sceneName;
	}

	public void setSceneName(String str) {
		ISurgeon iSurgeon = $surgeonFlag;
		if (InstrumentAPI.support(iSurgeon, "18")) {
			iSurgeon.surgeon$dispatch("18", new Object[]{this, str});
			return;
		}
		this.sceneName = str;
	}
}
