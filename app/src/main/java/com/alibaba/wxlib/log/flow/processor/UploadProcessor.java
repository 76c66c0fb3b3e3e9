/*
 * Uploads the log directory at filePath as a zip. process first prunes the oldest log files under
 * filePath, then zips filePath into zipName. A zip over 5 MB is refused unless forced; a forced
 * one is split into 4 MB parts inside filePath. The parts (or the single zip) are then posted one
 * by one, stopping at the first failure. Each upload yields a ProcessResult with a TipInfo
 * attached, and a successfully uploaded file is deleted outside debug builds.
 */
package com.alibaba.wxlib.log.flow.processor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.R;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.flow.ProcessResult;
import com.alibaba.wxlib.log.flow.TaskProcessor;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ZipCompressor;
import com.alibaba.wxlib.util.http.HttpRequestPost;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传日志文件处理器
 */
public class UploadProcessor implements TaskProcessor {
	/**
	 * 文件服务器地址
	 */
	public static final String UPLOAD_URL = "https://log-upload.example/upload/upload_service.do";

	/**
	 * Size of each split part, 4 MiB; the l suffix makes the product a long.
	 */
	private final static long MAX_FILE_SIZE = 4 * 1024 * 1024l;// 分割文件大小
	/**
	 * Retention limit on counted log files under filePath, enforced by deleteLogFiles before
	 * zipping.
	 */
	private static final int MAX_FILE_COUNT = 24;// 最大可存储的日志文件数量

	/**
	 * 待上传文件名
	 */
	private String zipName;
	
	/**
	 * 压缩文件路径
	 */
	private String filePath;

	/**
	 * 请求服务器参数
	 */
	private Map<String, String> params;

	/**
	 * 是否强制上传
	 */
	private boolean mForceUpload;

	static {
		ReportUtil.addClassCallTime(-104915830);
		ReportUtil.addClassCallTime(-609767933);
	}

	/**
	 * 构造函数
	 * 
	 * @param zipName
	 *            文件名称，在压缩上传时，为压缩后的文件名，加上zip后缀名
	 * @param filePath
	 *            待上传文件的路径
	 */
	public UploadProcessor(String zipName, String filePath, boolean mForceUpload, Map<String, String> params) {
		this.zipName = zipName;
		this.filePath = filePath;
		this.mForceUpload = mForceUpload;
		this.params = params;
	}

	/**
	 * 构造函数
	 *
	 * @param zipName
	 *            文件名称，在压缩上传时，为压缩后的文件名，加上zip后缀名
	 * @param filePath
	 *            待上传文件的路径
	 */
	public UploadProcessor(String zipName, String filePath) {
		// mForceUpload stays false, so the 5 MB refusal applies; the null params reach
		// HttpRequestPost as the extra form fields.
		this.zipName = zipName;
		this.filePath = filePath;
		this.params = null;
	}

	@Override
	public ProcessResult process() {

		//如果日志文件过多，则先删除老的
		deleteLogFiles();

		//压缩
		new ZipCompressor(zipName).compress(filePath);

		//检测压缩后的日志文件是否超过5M,不强制上传时才校验
		File f = new File(zipName);
		// Unforced zips over 5 MB stop here with CODE_UPLOAD_NOT_SUCCESS and a monitor counter
		// tagged with the size, so nothing is uploaded.
		if (!mForceUpload && f.isFile() && f.length() > 1024 * 1024 * 5) {
			//如果文件大于5M时，直接返回错误
			Log.w("UploadProcessor", "UploadLog tooLarge, size:" + f.length() + " fileName:"+zipName);
			AppMonitorWrapper.counterCommit("UploadLog", "TooLarge", String.valueOf(f.length()), 1.0);
			return new ProcessResult(ProcessResult.CODE_UPLOAD_NOT_SUCCESS);
		}
		
		//分割
		int fileNum = 0;
		// Because of the early return above, an oversized zip only reaches this branch when
		// mForceUpload is true.
		if (f.isFile() && f.length() > 1024 * 1024 * 5) {
			// split returns 0 on failure or 1 when no split is needed; either value falls through
			// to the single-zip upload below.
			fileNum = split(f.getAbsolutePath(), filePath);
		}
		BaseLog.e("uploadLog", "fileNum = " + fileNum);

		//如果文件被分割了:多个文件上传
		ProcessResult result = null;
		if (fileNum > 1) {
			int fileNo = 1;
			result = new ProcessResult(ProcessResult.CODE_SUCCESS);
			//循环上传，遇到失败即停止
			while (fileNo <= fileNum) {
				// This path must match the part naming in split: filePath, separator, zip file
				// name, "-" and the part number.
				result = uploadFile(filePath + File.separator + f.getName() + "-" + fileNo);
				BaseLog.e("uploadLog", "fileNo = " + fileNo);
				// The result of the last attempted part is returned, so one failed part makes the
				// whole upload fail, even if earlier parts were already sent and deleted.
				if (result != null && result.success) {
					fileNo++;
				} else {
					break;
				}
			}
		} else {
			//不分割，则直接上传
			result = uploadFile(zipName);
		}

		return result;
	}

	/**
	 * 日志文件超过最大数量时，删除最旧的文件
	 */
	private void deleteLogFiles() {
		//获取所有日志文件
		ArrayList<File> listFiles = getListFiles(new File(filePath));
		// Only files that pass getListFiles' name filter are counted. With 30 such files, the 6
		// oldest are deleted.
		int length = listFiles.size();
		if (length <= MAX_FILE_COUNT) {
			return;
		}
		//按修改时间排序
		Collections.sort(listFiles, new Comparator<File>() {

			@Override
			public int compare(File f1, File f2) {
				// Orders oldest first; comparing the sign of the long difference avoids overflow
				// from casting it to int.
				long diff = f1.lastModified() - f2.lastModified();
				if (diff > 0) {
					return 1;
				} else if (diff == 0) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		//删除
		for (int i = 0; i < length - MAX_FILE_COUNT; i++) {
			// After sorting, indices 0 to length-25 hold the oldest files, leaving exactly
			// MAX_FILE_COUNT.
			listFiles.get(i).delete();
		}
	}

	/**
	 * 递归获取指定路径下的日志文件列表
	 * 
	 * @param file 文件或文件夹
	 * @return 日志文件列表
	 */
	private ArrayList<File> getListFiles(File file) {
		ArrayList<File> files = new ArrayList<File>();
		if (file.isFile()) {
			String fileName = file.getName();
			// Files whose names contain these markers are neither counted nor deleted.
			if (!TextUtils.isEmpty(fileName) && !fileName.contains("_TcmsService_")
					&& !fileName.contains("_mc_") && !fileName.contains("_plugin_")) {
				files.add(file);
			}
			return files;
		} else if (file.isDirectory()) {
			File[] listFiles = file.listFiles();
			// listFiles returns null on an I/O error or an unreadable directory, which is treated
			// like an empty folder.
			if (listFiles != null && listFiles.length > 0) {
				for (int i = 0; i < listFiles.length; i++) {
					files.addAll(getListFiles(listFiles[i]));
				}
			}
		}
		return files;
	}

	/**
	 * 上传文件
	 * 
	 * @param fileName
	 *            待上传文件路径
	 * @return 上传结果
	 */
	private ProcessResult uploadFile(String fileName) {
		ProcessResult result = new ProcessResult(ProcessResult.CODE_SUCCESS);

		// 日志文件上传
		Map<String, String> uploadFiles = new HashMap<String, String>();
		// The file is sent under the form field "upfile"; params supplies any other fields.
		uploadFiles.put("upfile", fileName);
		byte[] responseResult = new HttpRequestPost(params, uploadFiles,
				null, UPLOAD_URL).execute();
		// A null response from the POST is treated as a server failure.
		if (responseResult == null) {
			// 服务器异常
			result.errorCode = ProcessResult.CODE_UPLOAD_NOT_SUCCESS;
			TipInfo ti = new TipInfo();
			ti.infoTitle = SysUtil.getApplication().getResources().getString(R.string.wxlib_upload_failed);
			result.obj = ti;
			return result;
		}
		try {
			String rsp = new String(responseResult);
			JSONObject jobj = new JSONObject(rsp);
			// optInt yields 0 when "code" is absent, so a JSON reply without it also counts as
			// success.
			int code = jobj.optInt("code");
			if (code == 0) {
				// In debug builds the uploaded file is kept on disk.
				if (!SysUtil.isDebug()) {
					// 上传成功，删除已上传的文件
					WXFileTools.deleteFile(new File(fileName));
				}
				TipInfo ti = new TipInfo();
				ti.infoTitle = SysUtil.getApplication().getResources().getString(R.string.wxlib_upload_failed);
				ti.infoDetail = "file upload to server success!";
				result.obj = ti;
				result.success = true;
				return result;
			} else {
				result.errorCode = ProcessResult.CODE_UPLOAD_NOT_SUCCESS;
				TipInfo ti = new TipInfo();
				ti.infoTitle = SysUtil.getApplication().getResources().getString(R.string.wxlib_upload_failed);
				result.obj = ti;
				return result;
			}
		} catch (Exception e) {
			// Non-JSON replies land here and are reported the same way as a nonzero code.
			result.errorCode = ProcessResult.CODE_UPLOAD_NOT_SUCCESS;
			TipInfo ti = new TipInfo();
			ti.infoTitle = SysUtil.getApplication().getResources().getString(R.string.wxlib_upload_failed);
			result.obj = ti;
			return result;
		}

	}

	@Override
	public String getTaskDesc() {
		// Text shown while this task runs.
		return SysUtil.getApplication().getResources().getString(R.string.wxlib_uploading);
	}
	

	/**
	 * 分割文件
	 * 
	 * @param overSizedFile 待分割文件路径
	 * @param targetFileDir 分割后文件的存放目录
	 * @return 分割后的文件数
	 */
	private static int split(String overSizedFile, String targetFileDir) {
		File file = new File(overSizedFile);

		// A missing zip gives 0, and process then tries to upload it whole.
		if (!file.exists()) {
			return 0;
		}

		int partCounter = 1;
		InputStream inputStream = null;
		BufferedOutputStream bos = null;
		// For a 6 MB zip: 6 MB / 4 MB = 1, plus 1 gives 2 parts, the first of 4 MB and the second
		// of 2 MB.
		int fileCount = (int) (file.length() / MAX_FILE_SIZE) + 1;// 文件所分割的文件数
		// Zips under 4 MB need no split and no part files are written.
		if (fileCount == 1) {
			return fileCount;
		}

		try {
			inputStream = new FileInputStream(file);
			BufferedInputStream bis = new BufferedInputStream(inputStream);

			int bufferSize = 1024 * 1024 * 1;
			byte[] buffer = new byte[bufferSize];

			while (partCounter <= fileCount) {
				String partFilePath = targetFileDir + File.separator
						+ file.getName() + "-" + partCounter;

				bos = new BufferedOutputStream(
						new FileOutputStream(partFilePath));
				int bytesAmount = 0;
				int partSize = 0;
				// bis is shared across parts, so each part continues reading where the previous
				// one stopped. A part ends once it holds at least MAX_FILE_SIZE, which with full 1
				// MB reads is exactly 4 MB.
				while ((bytesAmount = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, bytesAmount);
					bos.flush();
					partSize += bytesAmount;
					if (partSize >= MAX_FILE_SIZE) {
						break;
					}
				}
				bos.close();
				// Cleared so the finally block does not close a part stream that is already
				// closed.
				bos = null;
				partCounter++;
			}
			bis.close();
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// An I/O failure reports 0, so process falls back to uploading the unsplit zip.
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			closeQuietly(bos);
			closeQuietly(inputStream);
		}

		// The planned count is returned once every part has been written.
		return fileCount;
	}

	/**
	 * Logs close errors instead of throwing, so cleanup in finally cannot replace the method's
	 * return value.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
