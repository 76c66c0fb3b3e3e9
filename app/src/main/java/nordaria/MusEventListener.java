/*
 * Relays WindVane events with id 3013 to the Weex instance held in the instance field. The JSON in
 * the third parameter becomes the payload, and the second parameter names the event it is
 * dispatched under. setInstance and clearInstance decide whether onEvent forwards anything: once
 * the field is null, events are ignored. Each method first checks InstrumentAPI.support for its
 * own id. If that id is supported, the method hands its arguments to surgeon$dispatch instead of
 * running its body.
 */
package nordaria;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.weex.WeexFactory;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * Forwards ZenlaRex events to the held Weex instance until the instance is cleared.
 */
public final class MusEventListener implements WVEventListener {
	private static transient ISurgeon $surgeonFlag;
	/**
	 * onEvent casts this to MUSDKAdapterInstance and its Weex instance to WeexInstanceImpl; any
	 * other type throws inside the try and the event is dropped.
	 */
	public MUSInstance instance;

	public final void clearInstance() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this});
			return;
		}
		this.instance = null;
	}

	public final void setInstance(MUSInstance instance) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, instance});
			return;
		}
		this.instance = instance;
	}

	@Override
	public final WVEventResult onEvent(int eventId, WVEventContext context, Object... params) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (WVEventResult) surgeon.surgeon$dispatch("1", new Object[]{this, eventId, context, params});
		}
		try {
			if (eventId == 3013 && params != null && this.instance != null) {
				JSONObject data = new JSONObject();
				// With fewer than three parameters the payload stays empty. params[1] is still
				// read below, so at least two parameters are needed for a dispatch.
				if (params.length >= 3) {
					JSONObject extra = JSON.parseObject(params[2].toString());
					for (String key : extra.keySet()) {
						data.put(key, extra.get(key));
					}
				}
				String eventName = params[1] == null ? null : params[1].toString();
				// Low-memory metric events are never forwarded; a null name is sent as the empty
				// string.
				if (!"PerformanceMetric.onLowMemory".equals(eventName)) {
					((WeexInstanceImpl) ((MUSDKAdapterInstance) this.instance).getWeexInstance()).legacyDispatchZenlaRexEvent(params[1] == null ? "" : eventName, WeexFactory.value().ofObject(data));
				}
			}
		} catch (Exception e) {
		}
		return null;
	}
}
