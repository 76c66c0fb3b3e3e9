/*
 * Sends synchronous GET and POST requests through one delegate Network picked at construction:
 * plain HTTP, ANetwork, or the degradable network, which is the default. Every public send method
 * passes its arguments to sendRequest. sendRequest has buildRequest turn the URL, header map,
 * optional body bytes and options into a RequestImpl, then calls syncSend on the delegate. A null
 * response is reported to the network-exception statistics and is still returned to the caller as
 * null.
 */
package mtopsdk.ncache;

import android.content.Context;

import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.anet.ANetwork;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;
import anetwork.channel.ssl.ISslCallback;
import anetwork.channel.stat.NetworkStat;
import anetwork.channel.statist.Statistics;
import anetwork.channel.statist.StatisticsUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.ncache.util.Escape;

public class CacheNetwork {
	private static final String TAG = "NCache";// CacheNetwork

	private static final String METHOD_GET = "GET";

	private static final String METHOD_POST = "POST";

	public static enum NetworkType {
		http, spdy, degrage,
	}

	Network delegateNetwork = null;

	public CacheNetwork(Context ctx) {
		this(ctx, NetworkType.degrage);
	}

	/**
	 * A null type falls back to degrage, so every input leaves delegateNetwork set to a new
	 * network.
	 */
	public CacheNetwork(Context ctx, NetworkType type) {
		if (type == null) {
			type = NetworkType.degrage;
		}

		switch (type) {
		case http:
			delegateNetwork = new HttpNetwork(ctx);
			break;
		case spdy:
			delegateNetwork = new ANetwork(ctx);
			break;
		case degrage:
			delegateNetwork = new DegradableNetwork(ctx);
			break;
		default:
			delegateNetwork = new DegradableNetwork(ctx);
			break;
		}
	}

	public Response get(String url, Map<String, String> headers,
			boolean followRedirect, boolean spdyEnable, int retryTime) {
		return sendRequest(url, headers, null, followRedirect, spdyEnable,
				retryTime, METHOD_GET, null);
	}

	public Response gets(String url, Map<String, String> headers,
			boolean followRedirect, boolean spdyEnable, int retryTime,
			ISslCallback callBack) {
		return sendRequest(url, headers, null, followRedirect, spdyEnable,
				retryTime, METHOD_GET, callBack);
	}

	/**
	 * POST requests always use a retry count of 3 instead of taking it from the caller.
	 */
	public Response post(String url, Map<String, String> headers, byte[] data,
			boolean followRedirect, boolean spdyEnable) {
		return sendRequest(url, headers, data, followRedirect, spdyEnable, 3,
				METHOD_POST, null);
	}

	public Response posts(String url, Map<String, String> headers, byte[] data,
			boolean followRedirect, boolean spdyEnable, ISslCallback callBack) {
		return sendRequest(url, headers, data, followRedirect, spdyEnable, 3,
				METHOD_POST, callBack);
	}

	/**
	 * Returns null both when no delegate exists and when syncSend yields nothing, so callers must
	 * handle a null Response.
	 */
	private Response sendRequest(String url, Map<String, String> headers, byte[] data,
			boolean followRedirect, boolean spdyEnable, int retryTime,
			String method, ISslCallback callBack) {
		Request request = buildRequest(url, headers, data, followRedirect, retryTime, method, callBack);
		Response resp = null;
		if (delegateNetwork != null) {
			resp = delegateNetwork.syncSend(request, null);
			if (resp == null) {
				// Reporting is wrapped so that any failure while building or committing the
				// statistics is only logged and never replaces the null result.
				try {
					// getURL is null when buildRequest could not parse the URL, so the host falls
					// back to an empty string.
					String host = request.getURL() == null ? "" : request.getURL().getHost();
					Map<String, String> args = StatisticsUtil.getArgsMap("Request returns null for url: " + url, null);
					if (args != null) {
						args.put("resultCode", String.valueOf(-251));
						args.put("exceptionType", "rt");
						args.put("host", host);
						Statistics.commitNetworkException(args);
					}
				} catch (Throwable t) {
					TBSdkLog.e(TAG, "UT error.", t);
				}
			}
		} else {
			TBSdkLog.e(TAG, "delegate network error");
		}
		return resp;
	}

	private Request buildRequest(String url, Map<String, String> headers, final byte[] data,
			boolean followRedirect, int retryTime, String method, ISslCallback callBack) {
		RequestImpl request = null;
		request = new RequestImpl();
		try {
			// The URL is run through Escape.tryDecodeUrl before parsing. On a
			// MalformedURLException the error is logged and the request is still built, just
			// without a URL.
			url = Escape.tryDecodeUrl(url);
			request.setUrL(new URL(url));
		} catch (MalformedURLException e) {
			TBSdkLog.e(TAG, "url", e);
		}

		// Each map entry becomes one BasicHeader. With a null map the request's headers are left
		// unset.
		if (headers != null) {
			List<Header> headList = new ArrayList<Header>();
			for (String key : headers.keySet()) {
				headList.add(new BasicHeader(key, headers.get(key)));
			}
			request.setHeaders(headList);
		}

		if (data != null) {
			// Streams data in chunks: each read copies up to buffer.length bytes starting at
			// currentIndex and advances it. Completion is flagged only when the buffer is larger
			// than what was left. For example, 10 bytes with a 4-byte buffer read as 4, 4, then 2
			// and complete; 8 bytes read as 4, 4, then a 0-byte read that completes.
			IBodyHandler handler = new IBodyHandler() {
				boolean isCompleted = false;
				int currentIndex = 0;

				@Override
				public int read(byte[] buffer) {
					int len = 0;
					if (buffer != null) {
						int leftLen = data.length - currentIndex;
						if (buffer.length > leftLen) {
							len = leftLen;
						} else {
							len = buffer.length;
						}

						System.arraycopy(data, currentIndex, buffer, 0, len);
						currentIndex += len;
						if (buffer.length > leftLen) {
							isCompleted = true;
						}
					} else {
						// A null buffer marks the body as completed, so the reader stops asking
						// for more.
						TBSdkLog.e(TAG, "IBodyHandler read() callback param data is null ");
						isCompleted = true;
					}
					return len;
				}

				@Override
				public boolean isCompleted() {
					return isCompleted;
				}
			};

			request.setBodyHandler(handler);
		}

		request.setFollowRedirects(followRedirect);
		request.setRetryTime(retryTime);
		request.setMethod(method);
		request.setSslCallback(callBack);
		return request;
	}

	@SuppressWarnings("unused")
	public static boolean isSupportSpdy(String host) {
		return true;
	}

	/**
	 * Clears the NetworkStat record kept for the given host.
	 */
	public static void resetStat(String host) {
		NetworkStat.getNetworkStat().reset(host);
	}
}
