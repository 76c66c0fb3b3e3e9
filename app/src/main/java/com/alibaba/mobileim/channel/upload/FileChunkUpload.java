/*
 * Uploads one file to a server as a series of byte-range blocks, each sent as its own multipart
 * HTTP POST, and can resume from a saved position. upload picks a block size from the file size
 * and network state. It fetches or creates a Position through ChunkPosition, then loops: it reads
 * a block with getBlockBytes, sends it with uploadPartFile, reports progress, and saves the
 * advanced position. uploadPartFile adds the file key and sequence to the shared params map, signs
 * it, writes the multipart body by hand using this instance's boundary, and interprets the status
 * code and JSON body. The last response or error text is kept in responseInfo, which upload
 * returns and passes to onSuccess.
 */
package com.alibaba.mobileim.channel.upload;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.https.CreateHttpOrHtppsUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FileChunkUpload {
	private static final String TAG = "FileChunkUpload";

	/** 分块大小 */
	private static final int BLOCK_BYTES = 286 * 1000;
	/**
	 * Sizes are in decimal thousands while the thresholds below are binary megabytes; a
	 * 3,145,728-byte file exceeds FILE_SIZE but not FILE_SIZE_2, so it gets 512,000-byte blocks,
	 * which makes seven blocks.
	 */
	private static final int BLOCK_BYTES_2 = 512 * 1000;
	private static final int BLOCK_BYTES_3 = 1024 * 1000;
	private static final int BLOCK_BYTES_4 = 2048 * 1000;
	/** 小文件分界线，网络差时小文件按5块上传 */
	private static final int FILE_SIZE_SAMLL = 800 * 1000;
	/** 2M */
	private static final int FILE_SIZE = 2 * 1024 * 1024;
	/** 4M */
	private static final int FILE_SIZE_2 = 2 * FILE_SIZE;
	/** 6M */
	private static final int FILE_SIZE_3 = 3 * FILE_SIZE;
	/** 8M */
	private static final int FILE_SIZE_4 = 4 * FILE_SIZE;
	private static final String FILENAME = "filename";
	private static final String SEQUENCE = "sequence";
	/**
	 * Set by upload before the loop; the loop shadows it with a local array, which is why the code
	 * reads this.blockBytes there.
	 */
	private int blockBytes = BLOCK_BYTES;
	/**
	 * 205 is compared against the HTTP status in uploadPartFile; the saved position is cleared and
	 * the body is reported as an error.
	 */
	public static final int RESET_CONTENT_CODE = 205;
	public static final int RESET_FILTERED_BY_SERVER = 206;
	/**
	 * Compared against the "code" field of a successful response's JSON body, not against the HTTP
	 * status.
	 */
	public static final int EXCEED_SIZE_LIMIT = 1003;
	public static final int RESET_UNKNOWN_ERR = 255;
	
	public static final int FORBID_ACCESS = 403;
	public static final int TOKEN_EXPIRESS = 410;

	/**
	 * Reported through the callback when a block request throws SocketTimeoutException.
	 */
	public static final int SOCKET_TIME_OUT = 997;
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final String ACCEPT_CHARSET = "Accept-Charset";
	private static final String CONTENT_RANGE = "Content-Range";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String POST = "POST";
	/**
	 * On success this holds only the final block's response body; on failure it holds the error
	 * text or the exception string.
	 */
	private String responseInfo;
	/**
	 * Multipart boundary, fixed for the instance so every block request uses the same 32-character
	 * value.
	 */
	private String uuid = UUID.randomUUID().toString().replace("-", "");
	private static final String FILE_POST_FORMAT = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"";

	private File file;
	private String uploadUrl;
	private Map<String, String> params;
	private IWxCallback callback;
	private ChunkPosition chunkPosition;
	private int lastProgress = 0;
	/**
	 * Error codes passed to onError: 999 for other exceptions, 998 for an unreadable block, 409 as
	 * an HTTP status meaning checksum rejection, and 996 for an empty file.
	 */
	private static final int CONNECTION_ERROR_CODE = 999;
	private static final int READ_BLOCK_ERROR_CODE = 998;
	private static final int FILE_CRC_ERROR_CODE = 409;
	private static final int FILE_LENGTH_ERROR = 996;
	/**
	 * The null key serves files with no extension, and HashMap allows it; only the case variants
	 * listed match, so "Png" falls through to the octet-stream default in getContextType.
	 */
	private static final Map<String, String> contentTypeMap = new HashMap<String, String>();
	private final EgoAccount mAccount;

	static {
		ReportUtil.addClassCallTime(1257124792);
		contentTypeMap.put(null, "image/jpeg");
		contentTypeMap.put("jpg", "image/jpeg");
		contentTypeMap.put("JPG", "image/jpeg");
		contentTypeMap.put("jpeg", "image/jpeg");
		contentTypeMap.put("JPEG", "image/jpeg");
		contentTypeMap.put("png", "image/png");
		contentTypeMap.put("PNG", "image/png");
		contentTypeMap.put("amr", "application/octet-stream");
		contentTypeMap.put("AMR", "application/octet-stream");
		contentTypeMap.put("zip", "application/zip");
		contentTypeMap.put("ZIP", "application/zip");
		contentTypeMap.put("rar", "application/zip");
		contentTypeMap.put("RAR", "application/zip");
	}

	/**
	 * params is kept by reference and written to during upload (filecrc, filename, sequence), so
	 * it must be non-null and mutable.
	 */
	public FileChunkUpload(EgoAccount ego, String uploadUrl, File file,
			Map<String, String> params, ChunkPosition chunkPosition,
			IWxCallback callback) {
		this.uploadUrl = uploadUrl;
		this.file = file;
		this.params = params;
		this.callback = callback;
		this.chunkPosition = chunkPosition;
		mAccount = ego;
	}

	/**
	 * Runs synchronously and returns the last responseInfo as bytes, or null if it was never set.
	 */
	public byte[] upload() {

		FileUploadPointer.getInstance().pointDevNull(file);
		long uploadStartTime = System.currentTimeMillis();
		AppMonitorWrapper.counterCommit("FileUpload", "uploadTime", 1.0); // 文件上传次数

		boolean isSuccess = true;
		// A caller-supplied checksum is reused; otherwise it is computed once and sent as a form
		// field with every block.
		String crc32 = params.get("filecrc");
		if (TextUtils.isEmpty(crc32)) {
			crc32 = WXUtil.getCRC32(file);
			params.put("filecrc", crc32);
		}
		long fileSize = file.length();
		/*
		 * 如果文件大小是0 直接返回失败
		 */
		if (fileSize <= 0) {
			responseInfo = "file length is zero, please check!";
			callback.onError(FILE_LENGTH_ERROR, responseInfo);
			return responseInfo.getBytes();
		}
		// On a bad network a small file is split into at most five blocks; for 500,000 bytes the
		// size is 100,001, giving four full blocks and a last one of 99,996 bytes. The +1 keeps a
		// remainder from forming a sixth block.
		if ((fileSize <= FILE_SIZE_SAMLL) && SysUtil.isBadNetworkStatus()) {
			blockBytes =(int) (fileSize/5) +1;
		}else{
			// 根据文件大小不同，调整分块大小
			if (fileSize <= FILE_SIZE) {
				blockBytes = BLOCK_BYTES;
			} else if (fileSize <= FILE_SIZE_2) {
				blockBytes = BLOCK_BYTES_2;
			} else if (fileSize <= FILE_SIZE_3) {
				blockBytes = BLOCK_BYTES_3;
			} else if (fileSize <= FILE_SIZE_4) {
				blockBytes = BLOCK_BYTES_4;
			} else {
				// Files above 8 MiB keep the largest block size, so they simply produce more
				// blocks.
				blockBytes = BLOCK_BYTES_4;
			}
		}


		String fileId = params.get(FILENAME);
		// A saved Position means an earlier attempt stopped partway, so sending resumes at its
		// byte offset and block number.
		Position p = chunkPosition.fetchPosition(file);
		if (p == null) {
			p = new Position();
			p.blockOrder = 0;
			p.position = 0L;
			p.fileId = fileId != null ? fileId : file.getName() + "__"
					+ System.currentTimeMillis();
			p.filePath = file.getAbsolutePath();
			// Saved before any block is sent, so an interrupted first attempt can still be
			// resumed.
			chunkPosition.savePosition(p);
		}
		long position = p.position;
		long offset;
		int blockOrder = p.blockOrder;
		// Reports the resumed offset at once; resuming at 1,024,000 of 2,048,000 bytes reports 50.
		if (null != callback)
			callback.onProgress((int) (position * 100 / fileSize));
		while (position < fileSize) {

			/** 读取文件分块内容 */
			byte[] blockBytes = getBlockBytes(position, this.blockBytes);
			if (blockBytes == null) {
				responseInfo = "read block from position:" + position
						+ " cause error in file:" + file.getAbsolutePath();
				if (null != callback) {
					callback.onError(READ_BLOCK_ERROR_CODE, responseInfo);
				}
				isSuccess = false;
				break;
			}
			// offset is the inclusive last byte of the block. For 600,000 bytes in 286,000-byte
			// blocks the ranges are 0-285999, 286000-571999 and 572000-599999.
			offset = (position + this.blockBytes > fileSize) ? (fileSize - 1)
					: ((position + this.blockBytes) - 1);

			if (offset == fileSize - 1) {
				WxLog.d("test", "upload last block!");
				WxLog.i("imagecky", "start upload last block,filepath="+p.filePath);
			}

			// On false, uploadPartFile has already reported the error through the callback, so the
			// loop just stops.
			boolean partSuccess = uploadPartFile(blockOrder, position, offset,
					blockBytes, p.fileId);

			WxLog.i("imagecky", "partSuccess="+partSuccess+",begin="+position+",end="+offset+",block="+blockOrder+",filepath="+p.filePath);

			if (!partSuccess) {
				isSuccess = false;
				break;
			}

			if (null != callback) {
				// Every integer from lastProgress up to the new value is emitted, so listeners see
				// no gaps; with the example above the first block emits 0 to 47 and the second 47
				// to 95.
				int progress = (int) ((offset + 1) * 100 / fileSize);
				for (int i = lastProgress; i <= progress; i++) {
					callback.onProgress(i);
				}
				lastProgress = progress;
			}
			// The position is persisted only after a block succeeds, so a retry resends the failed
			// block and skips the earlier ones.
			position += this.blockBytes;
			blockOrder++;
			p.position = position;
			p.blockOrder = blockOrder;
			chunkPosition.updatePosition(p);
		}
		
		// 全部分块上传成功，回调返回服务器响应
		if (isSuccess) {
			// Stats, onSuccess and clearing the saved position all happen only when a callback
			// exists; without one the position record stays.
			if (null != callback) {
				AppMonitorWrapper.statCommit("FileUpload", "uploadTotalTime", new String[] {"UploadTotal"}, new String[] {"UploadTotal"}, new String[] {"fileSize", "totalTime"}, 
						new String[] {""+fileSize, (System.currentTimeMillis() - uploadStartTime)+""});
				AppMonitorWrapper.alarmCommitSuccess("FileUpload", "uploadSuccessRatio");
				callback.onProgress(100);
				callback.onSuccess(responseInfo);
				chunkPosition.deletePosition(p.fileId);
			}
			WxLog.d("file_chunk_upload", "24222--1--"+crc32);
		}

		return responseInfo == null ? null : responseInfo.getBytes();
	}

	private static boolean isHttpsFail = false; 
	private static HostnameVerifier hostnameVerifier = new HostnameVerifier() {

		public boolean verify(String hostname, SSLSession session) {

			return true;

		}

	};
	private static class MyX509TrustManager implements X509TrustManager {

		static {
			ReportUtil.addClassCallTime(-45637325);
			ReportUtil.addClassCallTime(524502825);
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)

		throws CertificateException {

		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)

		throws CertificateException {

		}

		public X509Certificate[] getAcceptedIssuers() {

			return null;

		}

	}
	/**
	 * Sends one block; begin and end are inclusive byte offsets, and order becomes the sequence
	 * field. Returns true only for status 200, 206 or 302 whose JSON body carries no 1003 or 410
	 * code, or whose body is not JSON.
	 */
	private boolean uploadPartFile(long order, long begin, long end,
			byte[] blockBuffer, String fileKey) {

		HttpURLConnection connection = null;
		OutputStream dos = null;
		InputStream dis = null;
		long starttime = System.currentTimeMillis();
		IMChannel.getAppId();

		try {
			URL url = new URL(uploadUrl);
			long fromTime = System.currentTimeMillis();
			connection = CreateHttpOrHtppsUtil.create(url);
			/* 设置输入流，输出流，不允许缓存 */
			/* 链接超时时间,单位毫秒 */
			connection.setConnectTimeout(30000);
			/* 读取响应数据的超时时间 */
			connection.setReadTimeout(30000);
			/* 是否允许输出，默认情况下是false */
			connection.setDoOutput(true);
			/* 是否允许输入，默认情况下是true */
			connection.setDoInput(true);
			connection.setUseCaches(false);
			/* 请求的方法时POST,默认时GET */
			connection.setRequestMethod(POST);
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty(CONTENT_TYPE,
					"multipart/form-data; boundary=" + uuid);
			connection.setRequestProperty(ACCEPT_CHARSET, "utf-8");
			// Produces a header such as " bytes 0-285999/600000", with a leading space and the
			// total file length.
			connection.setRequestProperty(CONTENT_RANGE, " " + "bytes" + " "
					+ begin + "-" + end + "/" + file.length());
			connection.connect();
			long connectTime = System.currentTimeMillis();
			WxLog.d(TAG, "connecting spent time:" + (connectTime - fromTime));
			/* 获取输出流，往里面写文件数据 */
			dos = connection.getOutputStream();

			/* 写分段信息 */
			if (!TextUtils.isEmpty(fileKey)) {
				// These puts change the shared map, so the key and sequence carry over to later
				// blocks until overwritten.
				params.put(FILENAME, fileKey);
			}
			if (order > -1) {
				params.put(SEQUENCE, String.valueOf(order));
			}

			// params is replaced by the signed result, so the next block's request starts from
			// this signed map.
			params = WXUtil.getSignedHttpParam(mAccount, params);

			if (params != null && params.size() > 0) {
				// Each parameter becomes its own form-data part, opened by "--" plus the boundary.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(uuid).append(LINE_END)
							.append("Content-Disposition: form-data; name=\"")
							.append(entry.getKey()).append("\"")
							.append(LINE_END).append(LINE_END)
							.append(entry.getValue()).append(LINE_END);
					String str = sb.toString();
					dos.write(str.getBytes());
				}

			}

			String boundry = uuid;
			String fileName = file.getAbsolutePath();
			String format = FILE_POST_FORMAT;
			// The part's filename is the file's absolute path, not just its name.
			format = String.format(format, "file", fileName);
			String contentType = CONTENT_TYPE + ":" + getContextType(file);

			StringBuilder sb =new StringBuilder(); 
			sb.append(PREFIX).append(boundry).append(LINE_END);
			sb.append(format).append(LINE_END);
			sb.append(contentType);
			sb.append(LINE_END).append(LINE_END);
			dos.write(sb.toString() .getBytes());

			dos.write(blockBuffer);

			dos.write(LINE_END.getBytes());
			// The closing delimiter "--boundary--" ends the multipart body after the block bytes.
			String appendBoundry = PREFIX + uuid + PREFIX + LINE_END;
			dos.write(appendBoundry.getBytes());
			dos.write(LINE_END.getBytes());
			/* 刷新缓冲区 */
			dos.flush();

			long uploadTime = System.currentTimeMillis();
			WxLog.d(TAG, "send content spent time:" + (uploadTime - connectTime));
			int result = connection.getResponseCode();
			
			if (result == HttpURLConnection.HTTP_OK
					|| result == HttpURLConnection.HTTP_PARTIAL
					|| result == HttpURLConnection.HTTP_MOVED_TEMP) {
				/* 从返回的输入流读取响应信息 */
				dis = connection.getInputStream();
			} else if (result == FILE_CRC_ERROR_CODE) {// 文件校验失败
				// A checksum rejection clears the saved position, so the next attempt restarts
				// from block 0.
				callback.onError(result, "上传文件验证不合法");
				chunkPosition.deletePosition(fileKey);
				return false;
			} else if (result == HttpURLConnection.HTTP_GONE) {// token error
				callback.onError(result, "token 过期");
				return false;
			} else if(result == RESET_CONTENT_CODE){
				dis = connection.getInputStream();
				chunkPosition.deletePosition(fileKey);
				ByteArrayOutputStream bais = new ByteArrayOutputStream();
				int len = -1;
				byte[] buffer = new byte[512];
				while ((len = dis.read(buffer)) != -1) {
					bais.write(buffer, 0, len);
				}
				responseInfo = new String(bais.toByteArray());
				callback.onError(result, responseInfo);
				return false;
			} else {
				// Any other status is reported with the error stream's text, or "unknow error!"
				// when there is no stream.
				dis = connection.getErrorStream();
				if (dis == null) {
					if (callback != null) {
						callback.onError(result, "unknow error!");
					}
					return false;
				}
				ByteArrayOutputStream bais = new ByteArrayOutputStream();
				int len = -1;
				byte[] buffer = new byte[512];
				while ((len = dis.read(buffer)) != -1) {
					bais.write(buffer, 0, len);
				}
				responseInfo = new String(bais.toByteArray());
				if (callback != null) {
					callback.onError(result, responseInfo);
				}
				return false;
			}
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			int len = -1;
			byte[] buffer = new byte[512];
			while ((len = dis.read(buffer)) != -1) {
				bais.write(buffer, 0, len);
			}

			/* 将响应数据转换成字符串 */
			responseInfo = new String(bais.toByteArray());

			JSONObject obj = null;
			// A 2xx reply can still signal failure in its JSON "code"; a 1003 limit error also
			// clears the saved position, while a body that isn't JSON is treated as success.
			try {
				obj = new JSONObject(responseInfo);
				int code = obj.optInt("code");
				if(code == EXCEED_SIZE_LIMIT){
					chunkPosition.deletePosition(fileKey);
					String errorMsg = obj.optString("errmsg");
					callback.onError(code, errorMsg);
					return false;
				}else if (code == TOKEN_EXPIRESS) {
					callback.onError(code, "token 过期");
					return false;
				}

			} catch (JSONException e) {
				WxLog.d("FileChunkUploadOriginalPic", "responseInfo json 解析出错");
			}
			
		} catch (SocketTimeoutException e1) {
			isHttpsFail = true;
			// Timeouts are reported as 997, distinct from the 999 used for other exceptions below.
			responseInfo = e1.toString();
			if (callback != null) {
				callback.onError(SOCKET_TIME_OUT, responseInfo);
			}
			return false;

		} catch (Exception e) {
			responseInfo = e.toString();
			if (callback != null) {
				callback.onError(CONNECTION_ERROR_CODE, e.getMessage());
			}
			return false;
		} finally {
			// Runs on every exit path, including the early returns above, closing both streams and
			// disconnecting.
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}

			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}


		long endtime = System.currentTimeMillis();
		// Timing stats are recorded only for successful blocks; segmentSize is end minus begin,
		// one less than the byte count, and isLast is "1" when end is the file's last byte.
		AppMonitorWrapper.statCommit("FileUpload", "uploadCostTime", new String[] {"Upload"}, new String[] {"upload"}, 
				new String[] {"uploadCostTime", "segmentSize", "isLast", "fileId"}, 
				new String[] {""+(endtime - starttime), (end-begin)+"", (end == file.length()-1) ? "1" : "0", fileKey});
		return true;
	}

	/**
	 * Returns up to length bytes starting at position, trimmed to what one read call returned. It
	 * returns null at end of file or on any exception, which upload reports as error 998.
	 */
	private byte[] getBlockBytes(long position, int length) {
		// 将指定分块的文件内容转化成 bytes
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer_filevalue = new byte[length];
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			raf.seek(position);
			int len = raf.read(buffer_filevalue);
			if (len == -1) {
				return null;
			}
			out.write(buffer_filevalue, 0, len);
			return out.toByteArray();
		} catch (Exception e) {
			WxLog.e(TAG, "getBlockBytes cause error:" + e.toString());
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
		return null;

	}

	/**
	 * 根据文件名后缀获取Content-Type
	 * @param file
	 * @return String
	 */
	private String getContextType(File file) {
		String fileName = file.getName();
		if (fileName.lastIndexOf(".") == -1) {
			return contentTypeMap.get(null);
		}
		// "a.PNG" maps to image/png and "a.gif" to application/octet-stream. "a." yields an empty
		// extension and also gets octet-stream, while a name with no dot gets image/jpeg from the
		// null key.
		String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
		String type = contentTypeMap.get(extension);
		return type != null ? type : "application/octet-stream";
	}
}
