/*
 * Sends network requests either over plain HTTP or over the SPDY-capable network, falling back to
 * HTTP when SPDY fails. asyncSend first attaches DNS info to the request. It picks HTTP when a
 * proxy is present, SPDY is switched off or DegradeHelper asks for a degrade; otherwise it sends
 * by SPDY with a listener whose onDegrade callback resends the request over HTTP. The FutureResult
 * returned for a SPDY send is then pointed at the HTTP future, so a caller waiting on it receives
 * the retried response. syncSend and getConnection are both built on asyncSend.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.URLUtil;

import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.aidl.adapter.ConnectionDelegate;
import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.dns.DnsMgr;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.policy.SpdyErrorCache;
import anetwork.channel.session.SessionUtil;
import anetwork.channel.util.CommonNetworkListener;
import anetwork.channel.util.URLUtils;

import java.net.URL;

import mtopsdk.common.util.TBSdkLog;

public class DegradableNetworkDelegate extends RemoteNetwork.Stub {

	protected static final String TAG = "ANet.DegradableNetworkDegate";

	/**
	 * Index 0 holds the HTTP delegate and index 1 the ANetworkDelegate; getHttpNetwork and
	 * getANetwork depend on this order.
	 */
	RemoteNetwork.Stub[] networks = new RemoteNetwork.Stub[2];
	
	public DegradableNetworkDelegate(Context context) {
		networks[0] = new HttpNetworkDelegate(context);
		networks[1] = new ANetworkDelegate(context);
	}

	@Override
	public NetworkResponse syncSend(ParcelableRequest request) {
		NetworkResponse response = null;
		ParcelableFuture future = asyncSend(request, null);
		try {
			// Waits at most 20000 ms; any exception from get is printed and null is returned
			// instead of being thrown.
			response = future.get(20000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public ParcelableFuture asyncSend(final ParcelableRequest request, final ParcelableNetworkListener listener) {
		// first get dns info
		URL url = request.getURL();
		// DNS info is attached before the route is chosen because the degrade check below also
		// takes it.
		DnsMgr.DnsInfo dnsInfo = DnsMgr.getDnsInfo(url);
		request.setDnsInfo(dnsInfo);
		ParcelableFuture result = null;
		// proxy present or SPDY switched off: go straight to HTTP
		if (NetworkStatusHelper.isProxy() || !SessionUtil.getIsSpdyEnable()) {
			TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]当前网络存在Proxy或spdy开关被关闭, 直接走HTTP");
			result = sendByHttp(request, listener);
			return result;
		} else {
			boolean isUrlhttps = URLUtils.isHttpsUrl(url.toString());
			// check spdy degrade
			boolean isDegrade = DegradeHelper.isSpdyNeedDegrade(request.getURL(), isUrlhttps, dnsInfo);
			if (isDegrade) {
				TBSdkLog.i(TAG, request.getSeqNo(), "[asyncSend]SPDY to HTTP");

				result = sendByHttp(request, listener);
				return result;
			} else {
				result = sendBySpdy(request, listener);
				return result;
			}
		}
	}

	/**
	 * Any throwable from the HTTP delegate is logged and swallowed, so callers may receive a null
	 * future.
	 */
	private ParcelableFuture sendByHttp(ParcelableRequest request, ParcelableNetworkListener listener) {
		ParcelableFuture future = null;
		try {
			future = this.getHttpNetwork().asyncSend(request, listener);
		} catch (Throwable e) {
			TBSdkLog.w(TAG, "http asyncSend failed:", e);
		}
		return future;
	}

	private FutureResult sendBySpdy(final ParcelableRequest request, final ParcelableNetworkListener listener) {
		TBSdkLog.i(TAG, request.getSeqNo(), "send request by SPDY.");
		// Starts with no delegate; setDelegate below fills in the SPDY future, and a later degrade
		// swaps in the HTTP one.
		final FutureResult result = new FutureResult(null);
		// connection to HTTP when spdy fail.
		final ParcelableNetworkListener l = new CommonNetworkListener(listener) {
			@Override
			protected void initState() {
				super.initState();
				this.state |= 8;
			}

			@Override
			public boolean onDegrade(int errorCode, String host, String ip, int port) throws RemoteException {
				if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                    TBSdkLog.i(TAG, "[sendBySpdy]onDegrade errorCode=" + errorCode);
                }
				// Hands over the caller's original listener, not this wrapper, so the HTTP retry
				// reports straight to the caller.
				return degrade(errorCode, host, ip, port, request, listener, result);
			}
		};
		ParcelableFuture aresult = null;
		try {
			// If the SPDY send throws, the delegate stays null and the FutureResult methods return
			// false or null.
			aresult = this.getANetwork().asyncSend(request, l);
		} catch (Throwable e) {
			TBSdkLog.w(TAG, "[sendBySpdy]spdy asyncSend failed:", e);
		}
		result.setDelegate(aresult);

		return result;
	}

	private boolean degrade(int errorCode, String host, String ip, int port, ParcelableRequest request, ParcelableNetworkListener listener, FutureResult result) {
		if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
			String s = String.valueOf(request.getURL());
			TBSdkLog.i(TAG, request.getSeqNo(), "执行降级逻辑，errorCode=" + errorCode + ", ip=" + ip + ", port=" + port + ", url=" + s);
		}
		URL url = request.getURL();
		boolean isUrlHttps = URLUtil.isHttpsUrl(url.toString());
		// The error is recorded for this host before the HTTP retry starts.
		SpdyErrorCache.setError(host, errorCode);
		degradeSpdyToHttp(request, listener, result, host, ip, port, isUrlHttps, errorCode);
		// Always reports the degrade as handled.
		return true;
	}

	/**
	 * 当SPDY出错时，使用HTTP接力请求
	 */
	private void degradeSpdyToHttp(final ParcelableRequest request, final ParcelableNetworkListener listener, FutureResult result, final String host, String ip,
			int port, boolean isHttpsUrl, int errorCode) {
		TBSdkLog.i(TAG, request.getSeqNo(), "SPDY => HTTP");
		// for these error codes SPDY degrades directly, with no recovery
		boolean degradeDerictly = errorCode == -2030 || errorCode == -2031;
		if (degradeDerictly) {
			TBSdkLog.i(TAG, "SPDY直接降级，不允许恢复");
			DegradeHelper.saveSpdyDegradeCache(host);
			DegradeHelper.setSpdyDegradeSwitch(true);
		}

		// Flags the request as a degraded retry before it is sent over HTTP.
		request.setIsRequestDegrade(true);
		ParcelableFuture hresult = this.sendByHttp(request, degradeDerictly ? listener : new CommonNetworkListener(listener) {

			@Override
			public boolean onResponseCode(int code, ParcelableHeader headers, ParcelableObject context) throws RemoteException {
				// Only a non-negative code such as 200 caches the host; a negative one such as -1
				// leaves it uncached. Either way the caller's listener still receives the code.
				if (code >= 0) {
					TBSdkLog.i(TAG, "HTTP重试成功，降级");
					DegradeHelper.saveSpdyDegradeCache(host);
				}
				return super.onResponseCode(code, headers, context);
			}
		});
		// Swaps the HTTP future into the result already returned by sendBySpdy, so a caller
		// blocked in get waits again on the HTTP response.
		result.refreshDelegate(hresult);
	}

	private RemoteNetwork.Stub getHttpNetwork() {
		return networks[0];
	}

	private RemoteNetwork.Stub getANetwork() {
		return networks[1];
	}

	@Override
	public Connection getConnection(ParcelableRequest request) throws RemoteException {
		ConnectionDelegate connDelegate = new ConnectionDelegate();
		// The same ConnectionDelegate is given to the listener wrapper and receives the future
		// from asyncSend, then is returned as the Connection.
		ParcelableNetworkListenerWrapper listenerWrapper = new ParcelableNetworkListenerWrapper(connDelegate, null, null);
		connDelegate.setFuture(this.asyncSend(request, listenerWrapper));
		return connDelegate;
	}
}
