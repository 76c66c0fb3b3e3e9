/*
 * Queries and places a reservation for one offer in one activity, choosing between two backends by
 * bizType. With bizType "hpny", both query and subscribe send a generic gateway MtopApi through
 * NetService; the two differ only in serviceName, the ecode and session flags, and the listener.
 * Any other bizType sends a typed request through the instance's own NetClient. Neither call runs
 * unless activityId and sceneKey are non-empty, and replies reach the caller through listener
 * objects that receive this object and the callback. As a LoginListener, a successful login
 * re-runs subscribe with the callback field, so that field must be set before login finishes.
 */
package com.alibaba.wireless.detail_ng.utils.remind;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

import service.ServiceLocator;

public final class SpikeBO implements LoginListener {

	/**
	 * Passed to query and subscribe and forwarded, together with this object, to the listener that
	 * handles the reply; onFail adds an int error code.
	 */
	public interface ResonseCallback {
		void onDone(SpikeBO bo);

		void onFail(SpikeBO bo, int errCode);
	}

	public final NetClient requestSender; // 预约mtop通道
	public final Handler_ handler;
	public final long offerId;
	/**
	 * Kept as a String. The "hpny" path sends it as a string inside the params JSON, while the
	 * other path parses it with Long.valueOf, which throws NumberFormatException for text such as
	 * "abc".
	 */
	public final String activityId;
	public final String sceneKey;
	/**
	 * Reported by isBusy; it starts false and is public, so it can be changed from outside this
	 * class.
	 */
	public boolean busy = false;// 是否正在请求
	/**
	 * Read by success() when login completes; query and subscribe take their callback as a
	 * parameter and do not store it here.
	 */
	public ResonseCallback callback; // 服务器返回结果的回调

	/**
	 * Only the exact, case-sensitive value "hpny" selects the gateway path; null or any other
	 * value, such as "HPNY", takes the typed-request path.
	 */
	public String bizType;// 业务类型
	public String topicId;// 业务话题
	/**
	 * The start value goes out twice on the gateway path, once as the top-level
	 * activityStartTimestamp parameter and once inside extra; start, end and topicId are all
	 * passed as given.
	 */
	public String activityStartTimestamps;// 活动开始时间
	public String activityEndTimestamps;// 活动结束时间

	public SpikeBO(long offerId, String activityId, String sceneKey) {
		this.offerId = offerId;
		this.activityId = activityId;
		this.sceneKey = sceneKey;
		// Each instance gets its own NetClient, which is used only on the non-"hpny" path.
		requestSender = new NetClient();
		handler = Handler_.getInstance();
	}

	public final boolean hasRequiredParams() {
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
		}
		// offerId is not checked, so 0 passes; an empty or null activityId or sceneKey makes query
		// and subscribe return without calling back.
		if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(sceneKey))
			return false;
		return true;
	}

	/**
	 * 是否忙碌
	 *
	 * @return busy
	 */
	public final boolean isBusy() {
		if (InstrumentAPI.support($surgeonFlag, "8")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).booleanValue();
		}
		return busy;
	}

	/**
	 * 查询是否预约
	 *
	 * @param callback 服务器返回结果的回调
	 */
	public final void query(@Nullable final ResonseCallback callback) {

		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this, callback});
			return;
		}

		// Returns without touching callback, so a caller waiting on onDone or onFail gets neither
		// when the params are missing.
		if (hasRequiredParams() == false) {
			return;
		}
		if ("hpny".equals(bizType)) {

			// A second, branch-level dispatch id ("3" here, "2" in the other branch) lets each
			// backend path be redirected separately from the whole method under "1".
			if (InstrumentAPI.support($surgeonFlag, "3")) {
				$surgeonFlag.surgeon$dispatch("3", new Object[]{this, callback});
				return;
			}

			MtopApi api = new MtopApi();
			api.API_NAME = "mtop.mbox.fc.common.gateway";
			api.put("fcGroup", "offer-cbu");
			api.put("fcName", "offerdetail-service");
			api.put("serviceName", "querySubscribeService");
			api.put("activityStartTimestamp", activityStartTimestamps);

			// params
			JSONObject p = new JSONObject();
			p.put("activityId", activityId);
			p.put("offerId", offerId);
			// extra is serialized with toJSONString and stored as a string value, so the gateway
			// receives it JSON-encoded inside the params string. For example, activityId "77" and
			// offerId 123 give params holding "activityId":"77", "offerId":123 and
			// "extra":"{...}", with extra's inner quotes escaped.
			JSONObject extra = new JSONObject();
			extra.put("activityStartTimestamps", activityStartTimestamps);
			extra.put("calendar", 1);
			extra.put("topicId", topicId);
			extra.put("activityEndTimestamps", activityEndTimestamps);
			p.put("extra", extra.toJSONString());

			// params is likewise a JSON string, put beside the fixed fcGroup, fcName and
			// serviceName values.
			api.put("params", p.toJSONString());
			NetRequest mtopRequest = new NetRequest(api, MtopResponseData.class);
			NetService extService = ServiceLocator.get(NetService.class);
			// The reply is parsed as MtopResponseData and handed to SubscribeMtopListener along
			// with this object and the callback. This query call does not set NEED_ECODE or
			// NEED_SESSION, while subscribe sets both to true.
			extService.asynConnect(mtopRequest, new SubscribeMtopListener(this, callback));
		} else {

			if (InstrumentAPI.support($surgeonFlag, "2")) {
				$surgeonFlag.surgeon$dispatch("2", new Object[]{this, callback});
				return;
			}

			QuerySpikeRequest query = new QuerySpikeRequest();
			query.setOfferId(offerId);

			if (!TextUtils.isEmpty(activityId)) {
				// Long.valueOf parses the string and is unboxed into setActivityId's long; with an
				// empty id, the request keeps its default of 0.
				query.setActivityId(Long.valueOf(activityId));
			}
			query.setSceneKey(sceneKey);

			// QuerySpikeResponse is named as the reply type, and QuerySpikeListener receives this
			// object and the callback.
			requestSender.asyncConnect(query, QuerySpikeResponse.class, new QuerySpikeListener(this, callback));

		}


	}

	/**
	 * 订阅
	 *
	 * @param callback 服务器返回结果的回调
	 */
	public final void subscribe(@Nullable final ResonseCallback callback) {

		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6", new Object[]{this, callback});
			return;
		}

		if (hasRequiredParams() == false) {
			return;
		}
		if ("hpny".equals(bizType)) {

			if (InstrumentAPI.support($surgeonFlag, "5")) {
				$surgeonFlag.surgeon$dispatch("5", new Object[]{this, callback});
				return;
			}

			MtopApi api = new MtopApi();
			api.API_NAME = "mtop.mbox.fc.common.gateway";
			// Unlike the gateway call in query, the subscribe call sets both flags to true.
			api.NEED_ECODE = true;
			api.NEED_SESSION = true;
			api.put("fcGroup", "offer-cbu");
			api.put("fcName", "offerdetail-service");
			api.put("serviceName", "subscribeService");
			api.put("activityStartTimestamp", activityStartTimestamps);

			// params
			JSONObject p = new JSONObject();
			p.put("activityId", activityId);
			p.put("offerId", offerId);
			JSONObject extra = new JSONObject();
			extra.put("activityStartTimestamps", activityStartTimestamps);
			extra.put("calendar", 1);
			extra.put("topicId", topicId);
			extra.put("activityEndTimestamps", activityEndTimestamps);
			p.put("extra", extra.toJSONString());

			api.put("params", p.toJSONString());
			NetRequest mtopRequest = new NetRequest(api, MtopResponseData.class);

			NetService extService = ServiceLocator.get(NetService.class);
			// The request has the same shape as in query apart from serviceName and the flags; the
			// reply goes to BackendRetListener instead of SubscribeMtopListener.
			extService.asynConnect(mtopRequest, new BackendRetListener(this, callback));
		} else {

			if (InstrumentAPI.support($surgeonFlag, "4")) {
				$surgeonFlag.surgeon$dispatch("4", new Object[]{this, callback});
				return;
			}

			// SpikeRequest is filled the same way as QuerySpikeRequest in query, but its reply
			// type is still QuerySpikeResponse and the reply is handled by ReserveResultListener.
			SpikeRequest query = new SpikeRequest();
			query.setOfferId(offerId);
			if (!TextUtils.isEmpty(activityId)) {
				query.setActivityId(Long.valueOf(activityId));
			}
			query.setSceneKey(sceneKey);

			requestSender.asyncConnect(query, QuerySpikeResponse.class, new ReserveResultListener(this, callback));

		}

	}

	/**
	 * 登陆成功，回调
	 */
	@Override
	public final void success() {
		if (InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10", new Object[]{this});
			return;
		}
		// After login succeeds, this retries subscribe with the stored callback field, which is
		// null if it was never assigned; query is not re-run.
		subscribe(callback);
	}

	@Override
	public final void cancel() {
		// Without a dispatcher, a cancelled login does nothing, so no callback fires.
		if (InstrumentAPI.support($surgeonFlag, "11")) {
			$surgeonFlag.surgeon$dispatch("11", new Object[]{this});
			return;
		}
	}

	@Override
	public final void failured() {
		// A failed login likewise ends silently, and the stored callback is not told.
		if (InstrumentAPI.support($surgeonFlag, "9")) {
			$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
			return;
		}
	}

	@Override
	public final boolean isOnlyCallback() {
		if (InstrumentAPI.support($surgeonFlag, "13")) {
			return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).booleanValue();
		}
		return false;
	}
	@Override
	public final void weedout() {
		// weedout also does nothing beyond the optional dispatch.
		if (InstrumentAPI.support($surgeonFlag, "12")) {
			$surgeonFlag.surgeon$dispatch("12", new Object[]{this});
			return;
		}
	}
	/**
	 * Shared by all SpikeBO instances; ids "1" to "13" cover every method that can be redirected,
	 * including the per-branch ids inside query and subscribe.
	 */
	private static transient ISurgeon $surgeonFlag;
}
