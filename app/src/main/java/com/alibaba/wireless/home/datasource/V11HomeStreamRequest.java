/*
 * Holds the fields of one home-feed request to the MTOP gateway API named in API_NAME, with plain
 * getters and setters and no logic of its own. Besides the MTOP data-object marker, it implements
 * AliEtagRequest. setAliETag is its one overridden method, so code holding it through that
 * interface can store an ETag value here.
 */
package com.alibaba.wireless.home.datasource;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class V11HomeStreamRequest implements IMTOPDataObject, AliEtagRequest {
	private String API_NAME = "mtop.alibaba.cbu.app.protocol.gateway";
	private String VERSION = "1.0";
	/**
	 * Both flags start false because Java zero-initialises boolean fields, and only the setters
	 * below change them.
	 */
	private boolean NEED_ECODE;
	private boolean NEED_SESSION;
	private String param;
	private String scene;
	private String aliETag;
	private boolean isGray;
	private String sceneName;
	@Nullable
	public final String getAPI_NAME() {
		return API_NAME;
	}

	public final void setAPI_NAME(@NotNull String apiName) {
		API_NAME = apiName;
	}

	@Nullable
	public final String getVERSION() {
		return VERSION;
	}

	public final void setVERSION(@NotNull String version) {
		VERSION = version;
	}

	public final boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public final void setNEED_ECODE(boolean needEcode) {
		NEED_ECODE = needEcode;
	}

	public final boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public final void setNEED_SESSION(boolean needSession) {
		NEED_SESSION = needSession;
	}

	@Nullable
	public final String getParam() {
		return param;
	}

	public final void setParam(@Nullable String param) {
		this.param = param;
	}

	@Nullable
	public final String getScene() {
		return scene;
	}

	public final void setScene(@Nullable String scene) {
		this.scene = scene;
	}

	@Nullable
	public final String getAliETag() {
		return aliETag;
	}

	/**
	 * This is the only interface method overridden here. It stores the value as given, so passing
	 * null sets the field back to null.
	 */
	@Override
	public void setAliETag(@Nullable String aliETag) {
		this.aliETag = aliETag;
	}

	public final boolean getIsGray() {
		return isGray;
	}

	public final void setIsGray(boolean isGray) {
		this.isGray = isGray;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}
}
