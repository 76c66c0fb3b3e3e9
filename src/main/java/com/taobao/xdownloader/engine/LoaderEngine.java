/*
 * Downloads a request's URL into a temp file in cachePath, checks it, then renames it to
 * cachePath/name. performRequest runs attempts in a retry loop. Each attempt calls getConnection,
 * which sends a Range header to resume from the temp file's length, validates the response code
 * and Content-Length, and fills in the response totals. Next, saveData appends the body to the
 * temp file, and a custom checker or a size/MD5 check decides whether the file is accepted. The
 * tempFile field is shared: performRequest must assign it before getConnection reads or deletes
 * it.
 */
package com.taobao.xdownloader.engine;

import android.text.TextUtils;

import com.taobao.xdownloader.api.ReqQueueReceiver;
import com.taobao.xdownloader.api.Request;
import com.taobao.xdownloader.impl.DefaultHurlNetConnection;
import com.taobao.xdownloader.impl.Response;
import com.taobao.xdownloader.inner.ICustomFileChecker;
import com.taobao.xdownloader.inner.INetConnection;
import com.taobao.xdownloader.util.DLog;
import com.taobao.xdownloader.util.FileUtils;
import com.taobao.xdownloader.util.LoaderException;
import com.taobao.xdownloader.util.LoaderUtil;
import com.taobao.xdownloader.util.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Set;

/**
 * 核心模块，进行具体的文件下载
 */
public class LoaderEngine {

	private static final String TAG = "LoaderEngine";

	/**
	 * http响应码
	 */
	private static final int HTTP_CODE_OK = 200;
	/**
	 * http响应码
	 */
	private static final int HTTP_CODE_PARTIAL = 206;
	/**
	 * http响应码
	 */
	private static final int HTTP_CODE_RANGE_ILLEGAL = 416;

	/**
	 * Assigned by performRequest at the start of each attempt; getConnection uses its length as
	 * the resume offset and may delete it.
	 */
	private File tempFile;

	/**
	 * Size of the read buffer that saveData allocates on each call; it is public and mutable, so a
	 * change affects later downloads.
	 */
	public static int DEFAULT_BUFFER_SIZE = 32 * 1024;

	LoaderEngine() {}

	/**
	 * 执行下载网络请求
	 * @param request 请求对象
	 * @throws LoaderException 
	 */
	void performRequest(Request request) throws LoaderException {
		// Counts failed attempts; with a retry count of 2, up to three attempts run before the
		// last exception is rethrown.
		int curRetryCount = 0;
		while (true) {
			try {
				// A pause or cancel ends the loop normally, without an exception.
				if (checkReqStopOrCancel(request)) {
					DLog.w(TAG, "performRequest break", request.getSeq());
					break;
				}
				// The target is removed first so that the final rename does not collide with an
				// old copy.
				final File file = new File(request.cachePath, request.name);
				if (file.exists()) {//文件存在，先删除
					file.delete();
				}
				// A cachePath that is not a usable directory fails with -13, which is never
				// retried.
				File destFile = new File(request.cachePath);
				if (destFile.exists()) {
					if (!destFile.isDirectory()) {
						DLog.w(TAG, "performRequest break", request.getSeq(), "reason", "cachePath is not directory");
						throw new LoaderException(-13, "cachePath is not directory");
					}
				} else if (!destFile.mkdirs()) {
					DLog.w(TAG, "performRequest break", request.getSeq(), "reason", "cachePath mkdirs fail");
					throw new LoaderException(-13, "cachePath mkdirs fail");
				}
				//get the temp file
				tempFile = new File(destFile, Md5Util.computeMD5(request.getUniqueKey()) + ".temp");
				if (!tempFile.exists()) {
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						DLog.w(TAG, "performRequest", "fail create tempFile");
						//ignore
					}
				}

				INetConnection connection = null;
				RandomAccessFile fos = null;
				try {
					if (DLog.isPrintLog(2)) {
						DLog.i(TAG, "performRequest start", request.getSeq(), "curRetryCount", curRetryCount);
					}
					long start = System.currentTimeMillis();
					connection = getConnection(request);
					// This time covers all of getConnection, including reading the response
					// headers.
					request.connectTime = (System.currentTimeMillis() - start);
					// getConnection may have deleted the temp file (no Range support, a 200
					// response, or a known size already reached), so it is created again here.
					if (!tempFile.exists()) {
						try {
							tempFile.createNewFile();
						} catch (IOException e) {
							DLog.w(TAG, "performRequest", null, "fail create tempFile");
							//ignore
						}
					}
					try {
						fos = new RandomAccessFile(tempFile, "rw");
					}  catch (FileNotFoundException e) {
						throw new LoaderException(-10, e);
					}

					long start1 = System.currentTimeMillis();
					saveData(request, connection, fos);
					request.downloadTime = (System.currentTimeMillis() - start1);

					// Paused or cancelled: the temp file is kept so a later run can resume from
					// it.
					if (request.checkIsPauseOrCancel()) {
						break;
					}

					//check md5
					String fileMD5 = Md5Util.computeFileMD5(tempFile);
					long fileSize = tempFile.length();
					if (!tempFile.exists() || tempFile.length() <= 0) {
						DLog.w(TAG, "performRequest fail", request.getSeq(), "reason", "download file is empty.");
						if (tempFile.exists()) {
							tempFile.delete();
						}
						throw new LoaderException(-8, "download file is empty");
					}
					// A null or SKIP result falls back to the built-in size and MD5 checks; for
					// any other result, only SUCCESS passes.
					ICustomFileChecker.CheckResult customCheckResult = ICustomFileChecker.CheckResult.SKIP;
					boolean fileCheckRet;
					if (connection != null) {
						if (request.fileChecker != null) {
							customCheckResult = request.fileChecker.checkHeader(connection.getHeaderFields(), tempFile);
							if (DLog.isPrintLog(1)) {
								DLog.d(TAG, "performRequest custom check ", request.getSeq()
										, "customCheckResult", customCheckResult);
							}
						}
					}
					if (null != customCheckResult && ICustomFileChecker.CheckResult.SKIP != customCheckResult) {
						fileCheckRet = ICustomFileChecker.CheckResult.SUCCESS == customCheckResult;
					} else {
						//先检查size
						boolean sizeMatchFlag = false;
						boolean md5MatchFlag = false;
						// A size set on the request wins, then the total size from Content-Length
						// (with any resumed bytes) if auto check is on; with neither, the size check
						// passes.
						if (request.size != 0) {
							sizeMatchFlag = request.size == fileSize;
						} else if (request.isAutoCheckSize()) {
							//check length
							sizeMatchFlag = request.getResponse().totalSize == fileSize;
						} else {
							sizeMatchFlag = true;
						}

						//再检查md5
						if (!TextUtils.isEmpty(request.md5)) {
							md5MatchFlag = request.md5.equalsIgnoreCase(fileMD5);
						} else {
							md5MatchFlag = true;
						}

						fileCheckRet = sizeMatchFlag && md5MatchFlag;
						if (DLog.isPrintLog(1)) { //打印调试信息
							DLog.d(TAG, "performRequest custom check ", request.getSeq()
									, "fileCheckRet", fileCheckRet, "sizeMatchFlag", sizeMatchFlag
									, "md5MatchFlag", md5MatchFlag);
						}
					}
					// On a failed check the temp file is deleted so that the retry downloads from
					// zero rather than resuming corrupt bytes.
					if (!fileCheckRet) {
						DLog.w(TAG, "performRequest fail", request.getSeq(), "reason", "md5/size not match."
								, "req.md5", request.md5, "res.md5", fileMD5
								, "req.size", request.size, "res.size", fileSize
								, "res.contentLength", request.getResponse().downloadSize);
						if (tempFile.exists()) {
							tempFile.delete();
						}
						throw new LoaderException(-11, "download file size or md5 not match");
					}
					// The response is filled in from the file actually written, not from the
					// header values.
					final Response response = request.getResponse();
					response.finishingSize = fileSize;
					response.totalSize = fileSize;
					response.md5 = fileMD5;
					response.fromCache = false;
					if (DLog.isPrintLog(2)) {
						DLog.i(TAG, "performRequest success", request.getSeq(), "response", response
								, "request result", request);
					}
					// A failed rename is -9, which is retried like other errors.
					if (!tempFile.renameTo(file)) {
						if (tempFile.exists()) {
							tempFile.delete();
						}
						throw new LoaderException(-9, "temp file rename to target file");
					}
					// Success is the only path that leaves the loop after a completed download.
					break;
				} catch (LoaderException e) {
					DLog.w(TAG, "performRequest fail", request.getSeq(), e);
					throw e;
				} catch (Throwable t) {//except LoadError
					DLog.w(TAG, "performRequest fail", request.getSeq(), t);
					throw new LoaderException(-1, t);
				} finally {
					// Runs on every path, including break and throw, so the file handle and
					// connection never outlive an attempt.
					LoaderUtil.close(fos);
					if (connection != null) {
						connection.disconnect();
					}
				}
			} catch (LoaderException e) {
				// -12 (not enough free space) and -13 (cachePath problem) would fail again on
				// retry, so they propagate immediately.
				if (e.getErrorCode() == -12
						|| e.getErrorCode() == -13) {
					throw e;
				}
				curRetryCount++;
				if (curRetryCount > request.retryPolicy.getRetryCount()) {
					throw e;
				} else {
					//连接重试
					request.getResponse().reset();
					try {
						Thread.sleep(500);
						request.retry = true;
					} catch (InterruptedException e1) {
						Thread.currentThread().interrupt();
						throw e;
					}
				}
			}
		}
	}

	/**
	 * 获取真正的网络操作具柄
	 */
	private INetConnection getConnection(Request request) throws LoaderException {
		INetConnection connection = null;
		try {
			// If creating the configured connection throws or yields null,
			// DefaultHurlNetConnection is used, so the connection here is never null.
			connection = request.netConnection.newInstance();
		} catch (Throwable e) {
			DLog.w(TAG, "getConnection", request.getSeq(), e);
		} finally {
			if (connection == null) {
				DLog.w(TAG, "getConnection", request.getSeq(), "use default HurlNetConnection");
				connection = new DefaultHurlNetConnection();
			}
		}
		if (DLog.isPrintLog(0)) {
			DLog.v(TAG, "getConnection", request.getSeq(), "connection.type", connection.getClass().getSimpleName());
		}
		try {
			// A null method defaults to GET.
			connection.openConnection(request.method == null ? Request.Method.GET.name() : request.method.name(), request.url
					, request.retryPolicy.getConnectTimeout(), request.retryPolicy.getReadTimeout(), request.followRedirects);
		} catch (IOException e) {
			throw new LoaderException(-4, e);
		}

		//添加HTTP Range(断点续传)
		if (request.isSupportRange()) {
			// Resume offset: the temp file's length. If a known size is already reached, the file
			// is discarded; for example, size 1000 with 1000 bytes on disk sends bytes=0-.
			long curPos = 0;
			if (tempFile.exists()) {
				curPos = tempFile.length();
				if (request.size != 0 && curPos >= request.size) {
					tempFile.delete();
					curPos = 0;
				}
			}
			// Seeds progress with the resumed bytes so that saveData continues counting from
			// there.
			request.getResponse().finishingSize = curPos;
			String rangeValue = "bytes=" + curPos + "-";
			if (DLog.isPrintLog(2)) {
				DLog.i(TAG, "getConnection", request.getSeq(), "Range", rangeValue);
			}
			connection.addRequestProperty("Range", rangeValue);
		} else {
			DLog.w(TAG, "getConnection", request.getSeq(), "not need Range download");
			//second:不支持断点续传，删除临时文件
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
		//添加自定请求头
		if (request.headers != null) {
			Set<String> keys = request.headers.keySet();
			for (String key : keys) {
				// Headers with empty names are skipped.
				if (!TextUtils.isEmpty(key)) {
					connection.addRequestProperty(key, request.headers.get(key));
				}
			}
		}
		try {
			// Each stage has its own code (body -5, connect -6, response code -2); all of these
			// are retried.
			connection.setBody(request.bodyContentType, request.body);
		} catch (IOException e) {
			throw new LoaderException(-5, e);
		}

		try {
			connection.connect();
		} catch (IOException e) {
			throw new LoaderException(-6, e);
		}

		//get response
		int responseCode;
		try {
			responseCode = connection.getResponseCode();
		} catch (IOException e) {
			throw new LoaderException(-2, e);
		}
		if (DLog.isPrintLog(1)) {
			DLog.d(TAG, "getConnection", request.getSeq(), "responseCode", responseCode);
		}
		// 206 keeps the resumed bytes. 200 means the whole body is coming, so the temp file is
		// deleted, progress is reset, and Range is turned off for later attempts. Any other status
		// becomes the error code, and 416 also discards the temp file.
		if (responseCode == HTTP_CODE_PARTIAL) {//支持断点续传
			if (DLog.isPrintLog(1)) {
				DLog.d(TAG, "getConnection", request.getSeq(), "support Range download");
			}
		} else if (responseCode == HTTP_CODE_OK) {//Header Range不支持，用最简单的方式下载
			if (tempFile.exists()) {//删除原来的
				tempFile.delete();
			}
			request.getResponse().finishingSize = 0;
			if (request.isSupportRange()) {
				DLog.w(TAG, "getConnection", request.getSeq(), "not support Range download");
			}
			request.setSupportRange(false);
		} else {
			if (responseCode == HTTP_CODE_RANGE_ILLEGAL) {//Header Range范围不合法，需要重新下载
				if (tempFile.exists()) {//删除原来的
					tempFile.delete();
				}
			}
			throw new LoaderException(responseCode, "connection responseCode error:" + responseCode);
		}
		long contentLength = -1;
		String downloadLength = connection.getHeaderField("Content-Length");
		// A missing Content-Length fails with -40 only when auto size check is on; a missing or
		// unparsable value leaves contentLength at -1.
		if (TextUtils.isEmpty(downloadLength) && request.isAutoCheckSize()) {
			throw new LoaderException(-40, "not exist Content-Length");
		}
		if (!TextUtils.isEmpty(downloadLength) && TextUtils.isDigitsOnly(downloadLength)) {
			try {
				contentLength = Long.valueOf(downloadLength);
			} catch (Exception e) {
				//ignore
				contentLength = -1;
			}
		}
		request.getResponse().downloadSize = contentLength;

		String contentRange = connection.getHeaderField("Content-Range");
		if (DLog.isPrintLog(1)) {
			DLog.d(TAG, "getConnection", request.getSeq(), "Content-Length", downloadLength
					, "Content-Range", contentRange);
		}

		String contentEncodingVal = connection.getHeaderField("Content-Encoding");
		if ("gzip".equals(contentEncodingVal)) {
			DLog.w(TAG, "getConnection", request.getSeq(), "final zip file as Content-Encoding=gzip");
		}

		// An unknown or zero length skips the free-space check.
		if (contentLength <= 0) {//自动处理gzip，无onProgress回调
			String contentTransferVal = connection.getHeaderField("Transfer-Encoding");

			if (DLog.isPrintLog(1)) {
				DLog.d(TAG, "getConnection perhaps already auto handle gzip, no onProgress callback.", request.getSeq()
						, "Transfer-Encoding", contentTransferVal
						, "Content-Encoding", contentEncodingVal);
			}
		} else {//检查剩余空间
			// The free-space check compares only the remaining length, not bytes already on disk.
			if (contentLength > FileUtils.getFreeSpaceBytes(request.cachePath)) {
				throw new LoaderException(-12, "connection Content-Length:" + contentLength);
			}
		}
		//赋值给response
		final Response response = request.getResponse();
		// When resuming, the total is the offset plus the remaining length: 1000 bytes on disk
		// plus Content-Length 500 gives 1500. After a 200, it is just the Content-Length, or -1 if
		// unknown.
		if (request.isSupportRange() && contentLength >= 0) {//支持RangeDownload
			response.totalSize = response.finishingSize + contentLength;
		} else {
			response.totalSize = contentLength;
		}
		return connection;
	}

	private void saveData(Request request, INetConnection connection, RandomAccessFile fos) throws LoaderException {
		FileChannel out = null;
		try {
			out = fos.getChannel();
			// Positioning at the current end makes every write an append to the resumed bytes.
			out.position(fos.length());
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			int bytesRead = 0;
			while (true) {
				// Checked before every read, so a pause stops the transfer within one buffer.
				if (checkReqStopOrCancel(request)) {
					DLog.w(TAG, "saveData break", request.getSeq());
					break;
				}
				bytesRead = connection.read(buffer);
				// A read of zero or fewer bytes is treated as end of stream.
				if (bytesRead <= 0) {
					break;
				}
				// Traffic counts every byte read, even when progress is not reported.
				request.traffic += bytesRead;
				out.write(ByteBuffer.wrap(buffer, 0, bytesRead));

				// Progress is only reported when the total is known; with totalSize -1 the
				// listener is not called.
				if (request.getResponse().totalSize > 0) {
					request.getResponse().finishingSize += bytesRead;
					request.listener.onProgress(request.getResponse().finishingSize, request.getResponse().totalSize);
				}
			}
		} catch (IOException e) {
			// Any I/O error while reading or writing becomes -7, which is retried.
			throw new LoaderException(-7, e);
		} finally {
			LoaderUtil.close(out);
		}
	}

	/**
	 * 检测是否有人取消
	 */
	private boolean checkReqStopOrCancel(Request request) {
		//网络限制开关判断
		if (request.network == Request.Network.WIFI && ReqQueueReceiver.curNetwork == Request.Network.MOBILE) {
			// A WIFI-only request on a mobile network is marked network-limited and set to PAUSED
			// before the pause/cancel check below.
			DLog.w(TAG, "checkReqStopOrCancel not allow in illegal network", request.getSeq()
					, "curNetwork", ReqQueueReceiver.curNetwork, "request.network", request.network);
			request.setIsNetworkLimit(true);
			request.setStatus(Request.Status.PAUSED);
		}
		return request.checkIsPauseOrCancel();
	}

}
