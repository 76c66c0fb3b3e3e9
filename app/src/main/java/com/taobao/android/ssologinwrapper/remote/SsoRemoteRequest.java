/*
 * Builds a request whose parameters all travel in the query string, sends it to a fixed HTTP or
 * HTTPS base URL and hands the raw reply to a response object. A subclass supplies the
 * API-specific fields through assembleParams. generateUrl then adds the device and app fields and
 * JSON-encodes the data map into one query value. doRequest opens the connection, records the
 * status code on the response, buffers the body (gzip or plain) in memory and returns whatever
 * parse produces.
 */
package com.taobao.android.ssologinwrapper.remote;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.ssologinwrapper.remote.httpscer.SSLTunnelSocketFactory;
import com.taobao.android.ssologinwrapper.remote.httpscer.X509TrustManagerStrategy;
import com.taobao.android.ssologinwrapper.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpHost;
import org.json.JSONObject;

public abstract class SsoRemoteRequest {

	private final String UA = "anclient";
	private String userAgent = "anclient";
	/**
	 * Used only to look up the HTTPS proxy setting when a secure connection is built.
	 */
	private Context appContext;

	public SsoRemoteRequest(Context c) {
		appContext = c;
	}

	/**
	 * Returns an empty string for a null param, which makes new URL in doRequest throw
	 * MalformedURLException.
	 */
	protected String generateUrl(ISsoRemoteRequestParam param, boolean isHttps) {
		if ( param == null ) return "";
		
		HashMap<String, String> protocolParam = new HashMap<String, String>();
		HashMap<String, String> dataParam = new HashMap<String,String>();
		// Subclass fields go in first, so any key it sets that matches a fixed key below (such as
		// "t" or "appKey") is overwritten.
		assembleParams(protocolParam, dataParam, param);
		
		protocolParam.put("ttid", param.getTtid());
		protocolParam.put("imei", param.getImei());
		protocolParam.put("imsi", param.getImsi());
		// The server time is used when supplied; otherwise the current epoch milliseconds, for
		// example "1700000000000", become "t".
		protocolParam.put("t", TextUtils.isEmpty(param.getServerTime())?String.valueOf(System.currentTimeMillis()):param.getServerTime());

		// The same device id is sent under both spellings, "device_id" and "deviceId", and neither
		// key is sent when the id is empty.
		if (!TextUtils.isEmpty(param.getDeviceId())) {
			protocolParam.put("device_id", param.getDeviceId());
		}
		if (!TextUtils.isEmpty(param.getDeviceId())) {
			protocolParam.put("deviceId", param.getDeviceId());
		}
        
		protocolParam.put("appKey", param.getAppKey());
		
		String url = isHttps?Utils.BASE_API_URL_HTTPS:Utils.BASE_API_URL_HTTP;
		
		JSONObject object = new JSONObject(dataParam);
		String body = object.toString();
		// The whole data map becomes one JSON text under "data", so {apdid:"a"} is sent as
		// data={"apdid":"a"}, URL-encoded by appendQueryParameter.
		protocolParam.put("data", body);

		StringBuilder urlBuilder = new StringBuilder();
		if ((url != null) &&
				(url.length() > 0)) {
			Uri baseUri = Uri.parse(url);
			Uri.Builder paramBuilder = baseUri.buildUpon();

			String path = baseUri.getPath();
			// Gives a base URL with no path a path before the query string is attached.
			if ((path == null) || (path.length() == 0)) {
				paramBuilder.appendPath("");
			}

			// HashMap iteration order is unspecified, so the order of query parameters can differ
			// between calls.
			Object[] entries = protocolParam.entrySet().toArray();
			for (int i = 0; i < entries.length; ++i) {
				paramBuilder = paramBuilder.appendQueryParameter(((Map.Entry<String, String>) entries[i]).getKey(), ((Map.Entry<String,String>)entries[i]).getValue());
			}
			urlBuilder.append(paramBuilder.toString());
		}
		return urlBuilder.toString();
	}
	
	public Object doRequest(ISsoRemoteRequestParam param,SsoRemoteResponse response,boolean isHttps) throws IOException {
		String url = generateUrl(param,isHttps);
		// the query carries tokens, so only the address without it is logged
		Log.v("sso request", "url:" + Uri.parse(url).buildUpon().clearQuery().build());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        URL connectUrl = new URL(url);
        HttpURLConnection connection = null;
        if ( isHttps )
        	connection = getHttpsApiConnector(connectUrl);
        else
        	connection = getHttpApiConnector(connectUrl);
        // Asking for gzip is why the body below may need unwrapping.
        connection.setRequestProperty("Accept-Encoding","gzip");
        connection.connect();
        // The status is read and stored before the body. For error statuses getInputStream throws
        // an IOException, so httpCode is the only result the caller gets, and the finally block
        // disconnects.
        int responeCode = connection.getResponseCode();
        response.httpCode = responeCode;
        InputStream responseStream = null;
        GZIPInputStream gzipInputStream = null;
        DataInputStream dis = null;
        boolean completed = false;
        try {
        responseStream = connection.getInputStream();
        // The match is exact and case-sensitive, so only a header of exactly "gzip" is
        // decompressed.
        if (connection.getContentEncoding() != null && "gzip".compareTo(connection.getContentEncoding()) == 0) {
            gzipInputStream = new GZIPInputStream(responseStream);
            dis = new DataInputStream(gzipInputStream);
        } else {
            dis = new DataInputStream(responseStream);
        }
        byte[] buf = new byte[2048];
        while (true) {
            // Reads in 2048-byte chunks until end of stream, keeping the whole body in memory.
            int len = dis.read(buf, 0, 2048);
            if (len == -1) {
                break;
            }
            baos.write(buf, 0, len);
        }
        completed = true;
        } finally {
        try {
        if (dis != null) {
            dis.close();
        }
        if (gzipInputStream != null) {
            gzipInputStream.close();
        }
        if (responseStream != null) {
            responseStream.close();
        }
        } finally {
            // The connection is torn down only when reading failed. On success it is left open,
            // which lets the platform keep the keep-alive connection for reuse.
            if (!completed) {
                connection.disconnect();
            }
        }
        }
        // parse receives the raw, already decompressed bytes, and its return value, not the passed
        // response, is the call's result.
        return response.parse(baos.toByteArray());
	}
	
	private HttpURLConnection getHttpApiConnector(URL connectUrl) throws IOException {
		return (HttpURLConnection)connectUrl.openConnection();
	}
	
	/**
	 * Picks a trust manager for a TLS context, optionally wraps its socket factory in a proxy
	 * tunnel, and returns an unopened HTTPS connection using that factory.
	 */
	private HttpsURLConnection getHttpsApiConnector(URL connectUrl) throws IOException {
        SSLSocketFactory defaultfactory = null;
        try {
        	// The strategy's trust manager is considered only on API levels above 8.
        	boolean isOSSupport = Build.VERSION.SDK_INT > 8;
            TrustManager[] trustAllCerts = null;
            if ( isOSSupport && X509TrustManagerStrategy.getX509TrustManager() != null )
            	trustAllCerts = new TrustManager[] {X509TrustManagerStrategy.getX509TrustManager()};
            else {
            	// null trust managers make the context use the platform's default trust store
            	Log.v("https", "use the default trust :" + isOSSupport + ",v=" + Build.VERSION.SDK_INT);
            	trustAllCerts = null;
            }
			SSLContext sc =SSLContext.getInstance("TLS");
			// A null key manager array means no client certificate is offered.
			sc.init(null, trustAllCerts, new java.security.SecureRandom());
			defaultfactory = sc.getSocketFactory();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		//增加https代理
		SSLTunnelSocketFactory customFactory = null;
		// A non-null host means HTTPS traffic must go through a proxy tunnel.
		HttpHost httpsProxy = Utils.getHttpsProxyInfo(appContext);
		//设置代理
		if(null != httpsProxy){
			Log.d("https connector", "https:proxy:" + httpsProxy.getHostName() + ":" + httpsProxy.getPort());
			// The tunnel factory connects through the proxy host and port and layers TLS from
			// defaultfactory on top, identifying itself with userAgent.
			customFactory = new SSLTunnelSocketFactory(httpsProxy.getHostName(),httpsProxy.getPort(),defaultfactory,userAgent);
		} else{
			Log.d("https connector", "https:proxy: none");
		}
		HttpsURLConnection timeConnection = (HttpsURLConnection)connectUrl.openConnection();
		if ( null != customFactory )
			timeConnection.setSSLSocketFactory(customFactory);
		else
			timeConnection.setSSLSocketFactory(defaultfactory);
		
		//增加https keep alive
		timeConnection.setRequestProperty("Connection", "Keep-Alive");
		return timeConnection;
	}
	
	/**
	 * Called first by generateUrl with two empty maps. Entries put in protocalParams become query
	 * parameters, and those in dataParams are JSON-encoded into "data".
	 */
	protected abstract void assembleParams(HashMap<String,String> protocalParams,HashMap<String,String> dataParams,ISsoRemoteRequestParam param);
	
}
