/*
 * Describes the MTOP query that SpikeBO.query sends when its bizType is not "hpny". It holds an
 * API name and version, ecode off and session on, plus the activity id, scene key and offer id
 * that identify the reservation. SpikeBO sets offerId and sceneKey, and sets activityId only when
 * its string id is non-empty. It then passes the object to NetClient.asyncConnect with
 * QuerySpikeResponse as the reply type. Every accessor first checks InstrumentAPI.support for its
 * own id and, when that returns true, returns the $surgeonFlag dispatcher's result instead of
 * touching the field.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 查询预约的请求参数：offerId、activityId、sceneKey
 */
public class QuerySpikeRequest implements IMTOPDataObject {
	private String API_NAME = "com.alibaba.china.xfactory.biz.group.wireless.HpMobileInformQueryService.mobileQuery";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	/**
	 * Unlike QrCodeImageRequest, this request starts with the session flag on.
	 */
	private boolean NEED_SESSION = true;
	/**
	 * Zero is the default, and it stays zero when SpikeBO skips setActivityId for an empty id.
	 */
	private long activityId = 0;// 活动id
	/**
	 * Null unless set; SpikeBO builds this request only after hasRequiredParams has found its
	 * sceneKey non-empty.
	 */
	private String sceneKey = null;// sceneKey
	private long offerId = 0; // 商品id

	/**
	 * @return api_name
	 */
	public String getAPI_NAME() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}
		return API_NAME;
	}

	/**
	 * @return activityId
	 */
	public long getActivityId() {
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			// The dispatcher's result is cast to Long and unboxed, so it must return a non-null
			// Long or this call throws.
			return ((Long) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).longValue();
		}
		return activityId;
	}

	/**
	 * @return offerId
	 */
	public long getOfferId() {
		// Ids "13" and "14" belong to offerId, after "9"/"10" for activityId and "11"/"12" for
		// sceneKey.
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			return ((Long) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).longValue();
		}
		return offerId;
	}

	/**
	 * @return sceneKey
	 */
	public String getSceneKey() {
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
		}
		return sceneKey;
	}

	/**
	 * @return version
	 */
	public String getVERSION() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
		}
		return VERSION;
	}

	/**
	 * @return isNeedEcode
	 */
	public boolean isNEED_ECODE() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue();
		}
		return NEED_ECODE;
	}

	/**
	 * @return isNeedSession
	 */
	public boolean isNEED_SESSION() {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
		}
		return NEED_SESSION;
	}

	/**
	 * @param API_NAME the name of api
	 */
	public void setAPI_NAME(String API_NAME) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
			return;
		}
		this.API_NAME = API_NAME;
	}

	/**
	 * @param activityId activityId
	 */
	public void setActivityId(long activityId) {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			// The long is boxed with Long.valueOf because dispatch arguments travel in an Object
			// array.
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this, Long.valueOf(activityId)});
			return;
		}
		this.activityId = activityId;
	}

	/**
	 * @param NEED_ECODE needEcode
	 */
	public void setNEED_ECODE(boolean NEED_ECODE) {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
			return;
		}
		this.NEED_ECODE = NEED_ECODE;
	}

	/**
	 * @param NEED_SESSION needSession
	 */
	public void setNEED_SESSION(boolean NEED_SESSION) {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
			return;
		}
		this.NEED_SESSION = NEED_SESSION;
	}

	/**
	 * @param offerId offerId
	 */
	public void setOfferId(long offerId) {
		if (InstrumentAPI.support($surgeonFlag, "14")) {
			$surgeonFlag.surgeon$dispatch("14", new Object[]{this, Long.valueOf(offerId)});
			return;
		}
		this.offerId = offerId;
	}

	/**
	 * @param sceneKey sceneKey
	 */
	public void setSceneKey(String sceneKey) {
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			$surgeonFlag.surgeon$dispatch("12", new Object[]{this, sceneKey});
			return;
		}
		this.sceneKey = sceneKey;
	}

	/**
	 * @param VERSION version
	 */
	public void setVERSION(String VERSION) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
			return;
		}
		this.VERSION = VERSION;
	}


	/**
	 * One static dispatcher is consulted by every accessor; ids run from "1" to "14", and each
	 * field's getter and setter take consecutive numbers.
	 */
	private static transient ISurgeon $surgeonFlag;
}
