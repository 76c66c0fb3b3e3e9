/*
 * Downloads a URL's body over HttpURLConnection into a byte array, either synchronously (returning
 * the bytes or throwing IOException) or by posting status messages to an Android Handler. Both
 * paths use setConnectProp for 10-second timeouts, a gzip request and no caching, and unwrap a
 * gzip-encoded response. The Handler path sends BEGIN, then one DOWNLOADING percentage per chunk,
 * then END with the bytes, or instead an error or cancel status. The volatile isCancel flag, set
 * through setCancel, is polled before connecting, after the status check and after each chunk
 * read.
 */
package com.alibaba.wireless.v5.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.HttpsUtil;
import com.taobao.statistic.TBS;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class Downloader {

	private static final int BUFFER_SIZE = 32768;

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 10000;

	public static final int DOWN_STATUE_EMPTY = 0;
	public static final int DOWN_STATUE_BEGIN = 1;
	public static final int DOWN_STATUE_DOWNLOADING = 2;
	public static final int DOWN_STATUE_END = 3;
	public static final int DOWN_CANCEL = 99;
	public static final int DOWN_STATUE_EXCEPTION = -1;
	public static final int DOWN_STATUE_EXCEPTION_IO = -2;

	/**
	 * Volatile so a setCancel call from another thread is seen by the downloading thread; download
	 * never resets it, so once set, every later Handler download cancels until setCancel(false) is
	 * called.
	 */
	private volatile boolean isCancel = false;

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
	
	/**
	 * This variant has no cancel checks and sends no messages; it either returns the whole body or
	 * throws.
	 */
	public byte[] download(String surl) throws IOException {
		byte[] re = null;
		DataInputStream dis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			URL url = new URL(HttpsUtil.fixUrlSchema(surl));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			setConnectProp(conn);
			conn.connect();
			int responseCode = conn.getResponseCode();
			// Any status outside 200–299, such as 304 or 404, counts as failure.
			if (responseCode < 200 || responseCode >= 300) {
				throw new IOException("url is " + surl + "; response code is " + responseCode);
			}
			conn.getContentLength();
			InputStream is = conn.getInputStream();
			String contentEncoding = conn.getContentEncoding();
			// Only a header value of exactly "gzip" is decompressed; any other encoding is read as
			// raw bytes.
			if (contentEncoding != null && "gzip".equals(contentEncoding)) {
				GZIPInputStream gis = new GZIPInputStream(is);
				dis = new DataInputStream(gis);
			} else {
				dis = new DataInputStream(is);
			}
			byte[] buffer = new byte[BUFFER_SIZE];
			while (true) {
				int length = dis.read(buffer, 0, BUFFER_SIZE);
				if (length == -1) {
					break;
				}
				bos.write(buffer, 0, length);
			}
			re = bos.toByteArray();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
				}
			}
		}
		return re;
	}

	public void download(Handler handler, String surl, Object attach) {
		sendMsg(handler, DOWN_STATUE_BEGIN, 0, attach);
		Log.i(this.getClass().getName(), surl);
		DataInputStream dis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			cancelDownload(attach, handler);
			URL url = new URL(HttpsUtil.fixUrlSchema(surl));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			setConnectProp(conn);
			conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode < 200 || responseCode >= 300) {
				conn.disconnect();
				// A bad status is reported as DOWN_STATUE_EXCEPTION (-1), not as the IO status
				// (-2).
				sendMsg(handler, DOWN_STATUE_EXCEPTION, new IOException("url is " + surl + "; response code is " + responseCode), attach);
				return;
			}

			cancelDownload(attach, handler);
			int contentLength = conn.getContentLength();
			InputStream is = conn.getInputStream();
			if (is == null) {
				sendMsg(handler, DOWN_STATUE_EMPTY, null, attach);
				return;
			}
			// An unknown length (-1) is replaced by a 10 MB divisor so that a percentage can still
			// be computed.
			if (contentLength <= 0) {
				contentLength = 10 * 1024 * 1024;
			}
			String contentEncoding = conn.getContentEncoding();
			if (contentEncoding != null && "gzip".equals(contentEncoding)) {
				GZIPInputStream gis = new GZIPInputStream(is);
				dis = new DataInputStream(gis);
			} else {
				dis = new DataInputStream(is);
			}
			byte[] buffer = new byte[BUFFER_SIZE];
			int downloadedLength = 0;
			while (true) {
				int length = dis.read(buffer, 0, BUFFER_SIZE);
				if (length == -1) {
					break;
				}
				cancelDownload(attach, handler);
				downloadedLength += length;
				bos.write(buffer, 0, length);
				// Example with the 10 MB fallback: 5,242,880 bytes read gives 5242880*100/10485760
				// = 50; the long arithmetic keeps the product from overflowing int for bodies
				// above about 21 MB.
				sendMsg(handler, DOWN_STATUE_DOWNLOADING, (int) (downloadedLength * 100L / contentLength), attach);// 返回下载进度（百分比）
			}
			// END carries the complete body as the message's "data".
			sendMsg(handler, DOWN_STATUE_END, bos.toByteArray(), attach);// 返回下载的内容
		} catch (IOException e) {
			sendMsg(handler, DOWN_STATUE_EXCEPTION_IO, e, attach);
		} catch (InterruptedException e) {
			return;
		} catch (Throwable e) {
			sendMsg(handler, DOWN_STATUE_EXCEPTION, e, attach);
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e) {
					sendMsg(handler, DOWN_STATUE_EXCEPTION, e, attach);
				}
			}
		}
	}

	private void cancelDownload(Object attach, Handler handler) throws InterruptedException {
		if (isCancel) {
			sendMsg(handler, DOWN_CANCEL, null, attach);
			throw new InterruptedException();
		}
	}

	/**
	 * msg.obj is a Map with the keys "data" and "attach", so receivers unpack both from it;
	 * Throwable data is also passed to TBS before sending, and handler must not be null.
	 */
	public static void sendMsg(Handler handler, int status, Object data, Object attach) {
		Message msg = handler.obtainMessage();
		msg.what = status;
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("data", data);
		obj.put("attach", attach);
		msg.obj = obj;
		if (data != null && data instanceof Throwable) {
			TBS.Adv.onCaughException((Throwable) data);
		}
		handler.sendMessage(msg);
	}

	private void setConnectProp(HttpURLConnection conn) {
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestProperty("Accept-Encoding", "gzip");
		conn.setUseCaches(false);
	}

}
