/*
 * Holds the fields of one flow-gate response payload: app name, package name, download url and
 * size, scheme, landing url, digest, a dialog flag kept as text, an app version and a prefetch
 * flag. FlowGateInfoResponse carries one instance as its data. Each getter and setter first asks
 * InstrumentAPI whether the static $surgeonFlag supports the member's string key. If it does, the
 * call and its arguments go to surgeon$dispatch and the field is neither read nor written;
 * otherwise the field is used directly.
 */
package com.alibaba.wireless.valrilor.download;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implements mtopsdk's IMTOPDataObject and is the type FlowGateInfoResponse.getData returns; no
 * constructor is declared, so every field starts as null, 0 or false until a setter runs.
 */
public class FlowGateInfoReponseData implements IMTOPDataObject{

	/**
	 * Shared by all instances and static, so it is no part of an object's own state. Keys run from
	 * "1" to "20": each field's getter takes an odd key and its setter the next even one, e.g.
	 * getScheme "1" and setScheme "2". A new accessor needs a key not yet used in this class.
	 */
	private static transient ISurgeon $surgeonFlag;

	private String appDownloadUrl;
	private String appName;
	private String scheme;
	private String appPackageName;
	private String landingUrl;
	private String digest;
	/**
	 * Kept as a String here, while OutFlowModel holds showDialog as a boolean.
	 */
	private String showDialog;
	private String appversion;
	/**
	 * An int, so sizes above Integer.MAX_VALUE (2147483647) cannot be stored.
	 */
	private int downloadSize;
	private boolean isPrefetch;
	
	
	
	public String getAppDownloadUrl() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
		}
		return appDownloadUrl;
	}
	
	public boolean isIsPrefetch() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "5")) {
			// The dispatch result is cast to Boolean and unboxed, so a handler for key "5" must
			// return a non-null Boolean or this line throws NullPointerException.
			return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
		}
		return isPrefetch;
	}

	public void setIsPrefetch(boolean isPrefetch) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this, isPrefetch});
			// Returning here skips the assignment below, so when the key is supported this method
			// leaves the field unchanged.
			return;
		}
		this.isPrefetch = isPrefetch;
	}


	public String getAppName() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
		}
		return appName;
	}

	public String getAppversion() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
		}
		return appversion;
	}

	public void setAppversion(String appversion) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this, appversion});
			return;
		}
		this.appversion = appversion;
	}

	public String getScheme() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return scheme;
	}


	public String getAppPackageName() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "15")) {
			return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
		}
		return appPackageName;
	}

	public String getDigest() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "17")) {
			return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
		}
		return digest;
	}

	public int getDownloadSize() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "11")) {
			// Cast to Integer and unboxed, so a handler for key "11" must return a non-null
			// Integer.
			return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return downloadSize;
	}


	public String getShowDialog() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "13")) {
			return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
		}
		return showDialog;
	}

	public void setDownloadSize(int downloadSize) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "12")) {
			surgeon.surgeon$dispatch("12", new Object[]{this, downloadSize});
			return;
		}
		this.downloadSize = downloadSize;
	}

	public void setShowDialog(String showDialog) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "14")) {
			surgeon.surgeon$dispatch("14", new Object[]{this, showDialog});
			return;
		}
		this.showDialog = showDialog;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "10")) {
			surgeon.surgeon$dispatch("10", new Object[]{this, appDownloadUrl});
			return;
		}
		this.appDownloadUrl = appDownloadUrl;
	}

	public void setAppName(String appName) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, appName});
			return;
		}
		this.appName = appName;
	}

	public void setScheme(String scheme) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, scheme});
			return;
		}
		this.scheme = scheme;
	}

	public void setAppPackageName(String appPackageName) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "16")) {
			surgeon.surgeon$dispatch("16", new Object[]{this, appPackageName});
			return;
		}
		this.appPackageName = appPackageName;
	}

	public String getLandingUrl() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "19")) {
			return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
		}
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "20")) {
			surgeon.surgeon$dispatch("20", new Object[]{this, landingUrl});
			return;
		}
		this.landingUrl = landingUrl;
	}

	public void setDigest(String digest) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "18")) {
			surgeon.surgeon$dispatch("18", new Object[]{this, digest});
			return;
		}
		this.digest = digest;
	}

}
