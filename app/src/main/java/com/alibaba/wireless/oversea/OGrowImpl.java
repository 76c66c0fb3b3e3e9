/*
 * Bridges the app's growth service to the AppsFlyer SDK and to the device advertising ID. Each
 * method first asks the static $surgeonFlag, through InstrumentAPI.support with that method's own
 * key, whether it should take the call; if so, the call goes to surgeon$dispatch and the body is
 * skipped. lazyInit configures and initialises the shared AppsFlyerLib instance and then calls
 * start, which sends the launch with a listener that only logs the outcome. getGAID fetches the
 * advertising ID into mGAID, and getGAIDFromCache reuses it once a fetch has succeeded.
 */
package com.alibaba.wireless.oversea;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.security.aopsdk.replace.com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.alibaba.wireless.util.AppUtil;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Map;

public class OGrowImpl implements OGrowService {

	private static transient ISurgeon $surgeonFlag;
	
	public static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
	
	/**
	 * Captured once when the object is built. Every SDK call below uses this context, and the
	 * Context passed to init is never read.
	 */
	private final Context application = AppUtil.getApplication();
	private final AppsFlyerLib appsflyer = AppsFlyerLib.getInstance();

	public static final String LOG_TAG = "OGrow";

	/**
	 * Starts as the empty string and keeps its last good value when a later fetch fails, so
	 * callers get the initial value until the first success.
	 */
	private String mGAID = "";
	/**
	 * Set only after a fetch returns without an exception; getGAIDFromCache bases its reuse on
	 * this flag.
	 */
	private boolean isInitGAID = false;

	@Override
	public String getGAID() {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
		}

		try {

			// Each call queries again. If any of the three caught exceptions is thrown, mGAID and
			// isInitGAID are left as they were and the old value is returned.
			mGAID = AdvertisingIdClient.getAdvertisingIdInfo(application).getId();

			isInitGAID = true;

		} catch (IOException e) {
			// Unrecoverable error connecting to Google Play services.

		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available entirely.
		} catch (GooglePlayServicesRepairableException e) {

		}
		return mGAID;
	}

	@Override
	public String getGAIDFromCache() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
		}
		// Until one fetch has succeeded, every call retries getGAID. For example, a first call
		// that fails returns the initial value, and the next call queries again.
		return isInitGAID ? mGAID : getGAID();
	}


	@Override
	public void start(Map<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, params});
			return;
		}

		// The params argument is not used. The launch goes out with the fixed dev key, and both
		// callbacks only write to the log.
		appsflyer.start(application, AF_DEV_KEY, new AppsFlyerRequestListener() {
			// The anonymous listener has its own dispatch flag, so its keys 1 and 2 are separate
			// from the outer class's keys.
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onSuccess() {

				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "1")) {
					surgeon.surgeon$dispatch("1", new Object[]{this});
					return;
				}

				Log.d(LOG_TAG, "Launch sent successfully, got 200 response code from server");

			}

			@Override
			public void onError(int i, String s) {

				ISurgeon surgeon = $surgeonFlag;
				if (InstrumentAPI.support(surgeon, "2")) {
					surgeon.surgeon$dispatch("2", new Object[]{this, i, s});
					return;
				}

				Log.d(LOG_TAG, "Launch failed to be sent:\n" +
						"Error code: " + i + "\n"
						+ "Error description: " + s);


			}

		});
	}

	@Override
	public void logEvent(final String eventName, Map<String, Object> eventValue) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			surgeon.surgeon$dispatch("4", new Object[]{this, eventName, eventValue});
			return;
		}

		appsflyer.logEvent(application, eventName, eventValue);
	}

	@Override
	public void lazyInit() {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "6")) {
			surgeon.surgeon$dispatch("6", new Object[]{this});
			return;
		}

		if (Global.isDebug()) {
			// In debug builds SDK logging is on and the minimum time between sessions is zero;
			// release builds keep the SDK defaults.
			appsflyer.setDebugLog(true);                         /* false for PROD */
			appsflyer.setMinTimeBetweenSessions(0);
		}
		// init has to run before start. The null argument registers no conversion data listener.
		appsflyer.init(AF_DEV_KEY, null, application);
		start(null);
	}

	@Override
	public void init(Context context, ServiceConfig config) {

		ISurgeon surgeon = $surgeonFlag;
		// init, resume, stop and destory have nothing past the dispatch check, so without a
		// dispatch handler they do nothing.
		if (InstrumentAPI.support(surgeon, "5")) {
			surgeon.surgeon$dispatch("5", new Object[]{this, context, config});
			return;
		}

	}

	@Override
	public void resume() {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "7")) {
			surgeon.surgeon$dispatch("7", new Object[]{this});
			return;
		}

	}

	@Override
	public void stop() {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "8")) {
			surgeon.surgeon$dispatch("8", new Object[]{this});
			return;
		}

	}

	@Override
	public void destory() {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "9")) {
			surgeon.surgeon$dispatch("9", new Object[]{this});
			return;
		}
	}

}
