/*
 * Supplies the settings the block-monitor base class asks for: a build qualifier made from the
 * channel code and app version, the logged-in user id, the network type, fixed config values and a
 * log path. uploadLogFile reads the file as text through readFile. It then posts the file's name
 * and content in one asynchronous network request.
 */
package com.alibaba.wireless.v5;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.blockcanary.MonitorEnv;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.logcenter.mtop.UploadFilesRequest;
import com.alibaba.wireless.logcenter.mtop.UploadFilesResponse;
import com.alibaba.wireless.logcenter.mtop.UploadFilesResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.v5.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MonitorEnvImpl extends MonitorEnv {
	private final static String TAG = "MonitorEnvImpl";

	@Override
    public String getQualifier() {
		// The channel code and version name are joined with no separator, e.g. channel "abc" and
		// version "5.1" give "abc5.1". If the package lookup throws first, neither is appended and
		// an empty string is returned.
		StringBuilder qualifier = new StringBuilder();
		try {
			PackageInfo info = AppUtil
					.getApplication()
					.getPackageManager()
					.getPackageInfo(
							AppUtil.getApplication().getPackageName(), 0);
			qualifier.append(AppUtils.getChannelCode(AppUtil.getApplication()));
			qualifier.append(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "getQualifier exception", e);
		}
		return qualifier.toString();
	}

	@Override
    public String getUid() {
		String uid = LoginStorage.getInstance().getUserId();
		// A fixed placeholder label replaces a missing id, so this method never returns null.
		if (uid == null) {
			uid = "未登录用户";
		}

		return uid;
	}

	@Override
    public String getNetworkType() {
		return NetWorkUtils.getDetailedNetworkType();
	}

	@Override
    public int getConfigDuration() {
		return 9999;
	}

	@Override
    public int getConfigBlockThreshold() {
		return 2000;
	}

	@Override
    public boolean isNeedDisplay() {
		return false;
	}

	@Override
    public String getLogPath() {
		return "/mallapp/ttpod/performance";
	}

	@Override
    public boolean zipLogFile(File[] src, File dest) {
		return false;
	}

	@Override
    public void uploadLogFile(File zippedFile) {
		UploadFilesRequest uploadRequest = new UploadFilesRequest();

		// The request takes parallel lists, so index 0 of each list describes the same file.
		List<String> fileNameList = new ArrayList<String>();
		List<String> fileContentList = new ArrayList<String>();

		fileNameList.add(zippedFile.getName());

		fileContentList.add(readFile(zippedFile));

		uploadRequest.setFileNameList(fileNameList);
		uploadRequest.setFileContentList(fileContentList);

		NetRequest netRequest = new NetRequest(uploadRequest,
				UploadFilesResponse.class);
		netRequest.setMethodPost(true);

		NetService netService = ServiceManager.get(NetService.class);

		// The upload runs asynchronously and every callback is empty, so this method returns at
		// once and neither success nor failure is observed.
		netService.asynConnect(netRequest, new V5RequestListener2<UploadFilesResponseData>() {

			@Override
			public void onUIDataArrive(Object apiContext,
					UploadFilesResponseData res) {

			}

			@Override
			public void onUIProgress(Object apicontext, String desc,
					int progress, int total) {

			}

			@Override
			public void onUINoData() {

			}

			@Override
			public void onUINoNet() {

			}
		});
	}

	public String readFile(File tfile) {

		BufferedReader br = null;

		StringBuilder sb = new StringBuilder();

		String strline = null;

		try {
			br = new BufferedReader(new FileReader(tfile));
			strline = br.readLine();

			// Each line gets "\n" appended, so any original line ending becomes "\n" and non-empty
			// text always ends with one. On an IOException, the text read so far is returned.
			while (strline != null) {
				sb.append(strline).append("\n");
				strline = br.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// br stays null if the file could not be opened, so close is only attempted on a
			// reader that was actually created.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

}
