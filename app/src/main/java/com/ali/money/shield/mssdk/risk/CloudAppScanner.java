/*
 * Cloud-checks apps that were scanned locally. scanApps turns each local AppVirusScanInfo into an
 * AppInfo upload record, sends one MD5-hash scan request through CloudApiClient, and merges each
 * cloud verdict back into the caller's map by package name. applyVirusInfo copies a verdict's
 * fields onto the local record. Merged results are saved through AppUtil2.saveScanResults, and the
 * input map, the response and the upload list are cleared before returning.
 */
package com.ali.money.shield.mssdk.risk;

import android.content.Context;

import com.ali.money.shield.mssdk.bean.AppInfo;
import com.ali.money.shield.mssdk.bean.AppVirusScanInfo;
import com.ali.money.shield.mssdk.bean.Const;
import com.ali.money.shield.mssdk.bean.VirusInfo;
import com.ali.money.shield.mssdk.dao.AppVirusDBHelper;
import com.ali.money.shield.mssdk.report.CloudApiClient;
import com.ali.money.shield.mssdk.util.AppUtil2;
import com.ali.money.shield.mssdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudAppScanner {
	
	private Context context;
	/**
	 * Reset to 0 at the start of each call; holds -4 after a call whose cloud round threw,
	 * including a null response.
	 */
	private int scanErrorCode = 0;
	
	public CloudAppScanner(Context context) {
		this.context = context;
	}

	/**
	 * Mutates and returns the same scanInfo; a null info leaves it untouched and still returns it.
	 */
	private AppVirusScanInfo applyVirusInfo(AppVirusScanInfo scanInfo, VirusInfo info) {
		if (info != null) {
			scanInfo.virusLevel = info.level;
    		scanInfo.virusType = info.type;
    		scanInfo.virusName = info.name;
    		scanInfo.virusDesc = info.desc;
    		scanInfo.isCtu = info.isCTU;
    		// only this virus type carries the genuine package name
    		if(9 == info.type) {
    			scanInfo.genuinePkgName = info.genuinePkgName;
    		}
		} 
		
		return scanInfo;
	}

	/**
	 * Returns null for a null or empty map, otherwise a list, possibly empty, of apps the cloud
	 * marked as virus; the map is keyed by package name and is emptied before a non-null return.
	 */
	public List<AppVirusScanInfo> scanApps(Map<String, AppVirusScanInfo> localScanResult) {
		scanErrorCode = 0;
		List<AppVirusScanInfo> virusApps = null;

		if (localScanResult == null || localScanResult.isEmpty()) {
			return virusApps;
		}
		
		// Collects entries already flagged as virus locally; they become the fallback result if
		// the cloud round fails.
		List<AppVirusScanInfo> skipApps = new ArrayList<AppVirusScanInfo>();
		List<AppInfo> uploadApps = new ArrayList<AppInfo>();
		for (Map.Entry<String, AppVirusScanInfo> item : localScanResult.entrySet()) {
			AppVirusScanInfo item_info = item.getValue();
			
			// Flagged entries are still converted and uploaded below; the flag only adds them to
			// skipApps.
			if (item_info.isVirus) {
				skipApps.add(item_info);
				
				String item_info_show = new StringBuilder().append("Skip ").append(item_info.pkgName)
						.append(" check, info: ").append(item_info.toString()).toString();
			}

			AppInfo app = new AppInfo();

			app.apkmd5 = item_info.fileMD5String;
			app.pkgname = item_info.pkgName;
			app.appname = item_info.appName;
			app.certmd5 = item_info.sigMD5String;
			app.size = item_info.fileSize;
			app.installtime = AppUtil2.formatTime(item_info.latestUpdateTime);
			app.vername = item_info.verName;
			
			uploadApps.add(app);
		}
		
		for (AppInfo app : uploadApps) {
			String app_show = new StringBuilder().append("TestData, packagename: ").append(app.pkgname)
					.append(", appname: ").append(app.appname).toString();
		}
		
		virusApps = new ArrayList<AppVirusScanInfo>();
		
		List<AppVirusScanInfo> scan_results = null;
		try {
			long start = System.currentTimeMillis();
			CloudApiClient client  = new CloudApiClient(context);
			
			scan_results = client.scanApps(client.buildScanRequest(Const.ScanType.APK_HASH_MD5, uploadApps));
			
			long cost = System.currentTimeMillis() - start;
			String cost_show = new StringBuilder().append("TestData, cloud scan cost: ").append(cost).toString();
			// Throwing sends a null response into the catch block, so the locally flagged apps are
			// returned instead.
			if (scan_results == null) {
				SdkLog.logError("MS-SDK", "cloudScan return null value");
				throw new NullPointerException("");
			}
			
			for (final AppVirusScanInfo item_info : scan_results) {
				String flag = item_info.pkgName;
				
				AppVirusScanInfo local_scan_result = localScanResult.get(flag);
				// Cloud results for packages that are not in the local map are ignored.
				if (local_scan_result == null) {
					String flag_show = new StringBuilder().append("Cannot find app from cloud scan, flag: ")
							.append(flag).toString();
					continue;
				}

				if(item_info.isVirus) {
					VirusInfo info = new VirusInfo();
					info.desc = item_info.virusDesc;
					info.level = item_info.virusLevel;
					info.name = item_info.virusName;
					info.type = item_info.virusType;
					info.isCTU = item_info.isCtu;
					info.genuinePkgName = item_info.genuinePkgName;
					if(null !=applyVirusInfo(local_scan_result, info)) {
						local_scan_result.isVirus = true;
						virusApps.add(local_scan_result);
					}
				} else {
					// A clean cloud verdict overrides an earlier local virus flag.
					local_scan_result.isVirus = false;
				}
				
				local_scan_result.checkTime = System.currentTimeMillis();
				
				localScanResult.put(flag, local_scan_result);
			}
			
			AppUtil2.saveScanResults(context, localScanResult);
			
			AppVirusDBHelper.getInstance(context).closeInstance();

		} catch (Throwable e) {
			SdkLog.logError("MS-SDK", "cloudScan Error");
			scanErrorCode = -4;
			// On failure virusApps keeps any apps already merged before the throw and appends the
			// locally flagged ones without duplicates; for example, merged A plus skipped A and B
			// gives [A, B].
			if (skipApps.size() > 0) {
				for (AppVirusScanInfo skipApp : skipApps) {
					if (!virusApps.contains(skipApp)) {
						virusApps.add(skipApp);
					}
				}
			}
		} finally {
			for (AppVirusScanInfo vs : virusApps) {
				String vs_show = new StringBuilder().append("TestData, scan result: ")
						.append(vs.toString()).toString();
			}
			
			// Clearing happens on success and on failure, so the caller's map is empty after any
			// call that reaches the try block.
			if (localScanResult != null)
				localScanResult.clear();
			if (scan_results != null)
				scan_results.clear();
			if (uploadApps != null)
				uploadApps.clear();
		}
		
		return virusApps;
	}
}
