/*
 * Checks whether the camera can actually be opened and, when it cannot, shows a blocking alert
 * about missing camera permission. The probe opens the camera, round-trips its parameters and
 * releases it; a successful result is cached in a static flag so later checks skip the probe.
 * Before alerting, it asks QNMobileConfigService for a device-specific help URL, keyed by the
 * lowercased brand, model and OS release plus the fixed value "3". The dialog is always posted
 * through the caller's Handler. A non-empty URL adds a button that opens that page in
 * CustomHybridActivity; otherwise only a dismiss button is shown.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.ui.web.CustomHybridActivity;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoAlertDialog;

public class VideoUtils {

	/**
	 * Once set true by noCamaraPermission it is never set back to false, so a single successful
	 * probe is trusted for the rest of the process.
	 */
	public static boolean isCameraUseable;

	static {
		ReportUtil.addClassCallTime(-514278591);
		isCameraUseable = false;
	}

	/**
	 * Any exception from open, getParameters or setParameters counts as unusable; if Camera.open
	 * returns null because there is no back-facing camera, the NullPointerException from
	 * getParameters is caught the same way.
	 */
	public static boolean isCameraUseable() {
		boolean canUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			canUse = false;
		}
		// Release runs after the try so that a camera opened before a later failure is still
		// freed; skipping it would keep the device locked for other users of the camera.
		if (mCamera != null) {
			mCamera.release();
		}
		return canUse;
	}

	/**
	 * Returns true when the camera cannot be used. For example, a first failing probe returns true
	 * without caching, so the next call probes again; once a probe succeeds, later calls return
	 * false immediately.
	 */
	public static boolean noCamaraPermission() {
		if (isCameraUseable) {
			return false;
		}
		boolean canUse = isCameraUseable();
		// 只缓存可用的结果，不可用时下次重新检测
		if (canUse) {
			isCameraUseable = true;
		}
		return !canUse;
	}

	public static void checkAlertNoCamaraPermission(final Handler handler,
			final Context context) {
		// Returns early, with no dialog, when the click throttle rejects this call.
		if (!IMClickManager.getInstance().isClickable700ms(
				R.integer.abc_config_activityDefaultDur)) {
			return;
		}
		if (SysUtil.checkNetAvailable()) {
			QNMobileConfigService qnMobileConfigService = QNMobileConfigService
					.getInstance();
			// Every callback outcome except progress ends in exactly one posted dialog; the URL
			// variant is used only when a Result with non-null Data and a non-empty URL arrives.
			qnMobileConfigService.getMobileConfigResult(
					Build.BRAND.toLowerCase(), Build.MODEL.toLowerCase(),
					Build.VERSION.RELEASE.toLowerCase(),
					"3",
					new IWxCallback() {
						@Override
						public void onSuccess(Object... result) {
							if (result == null || !(result[0] instanceof QNMobileConfigService.Result)) {
								WxLog.d("@rightP", "ressult not correct");
								doAlertNoMicroPhonePermission(handler, context, null);
							} else {
								QNMobileConfigService.Result queryResult = (QNMobileConfigService.Result) result[0];
								QNMobileConfigService.Data data = queryResult
										.getData();
								if (data == null) {
									WxLog.d("@rightP", "data not correct");
									doAlertNoMicroPhonePermission(handler, context, null);
								} else {
									String url = data.getUrl();
									if (!TextUtils.isEmpty(url)) {
										doAlertNoMicroPhonePermission(handler, context, url);
									} else {
										WxLog.d("@rightP", "url not correct");
										doAlertNoMicroPhonePermission(handler, context, null);
									}
								}
							}
						}

						@Override
						public void onError(int errCode,
								String description) {
							WxLog.d("@rightP", "onError " + errCode
									+ description);
							doAlertNoMicroPhonePermission(handler, context, null);
						}

						@Override
						public void onProgress(int progress) {

						}
					});
		} else {
			WxLog.d("@rightP", "net unavliable ");
			doAlertNoMicroPhonePermission(handler, context, null);
		}

	}

	/**
	 * Must be given a non-null Handler; posting builds and shows the dialog on that handler's
	 * thread, which is expected to be the UI thread.
	 */
	private static void doAlertNoMicroPhonePermission(final Handler handler,
			final Context context, final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				WxAlertDialog.Builder builder = new WxAlertDialog.Builder(
						context, 1007, null, null).setTitle(
						R.string.aliwx_no_camera_permission_alert_title).setCancelable(false);
				// With a URL the dialog gets a dismiss button plus a button that opens the help
				// page; the message resource differs between the two branches.
				if (!TextUtils.isEmpty(url)) {
					builder.setNegativeButton(R.string.aliwx_iknow,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							});
					builder.setPositiveButton(
							R.string.aliwx_view_open_see_setting_way,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Starts CustomHybridActivity with the help URL and a
									// localized title as extras; this button does not dismiss the
									// dialog itself.
									Intent intent = new Intent(context,
											CustomHybridActivity.class);
									intent.putExtra(
											"EXTRA_TITLE",
											context.getString(R.string.aliwx_view_open_setting_way));
									intent.putExtra(
											"EXTRA_URL", url);
									context.startActivity(intent);
								}
							});
					builder.setMessage(R.string.aliwx_no_camera_permission_alert_message);
				} else {
					builder.setPositiveButton(R.string.aliwx_iknow,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							});
					builder.setMessage(R.string.aliwx_no_camera_permission_alert_message_common);
				}
				CoAlertDialog alertDialog = builder.create();
				if (alertDialog != null) {
					alertDialog.show();
				}
			}
		});
	}

}
