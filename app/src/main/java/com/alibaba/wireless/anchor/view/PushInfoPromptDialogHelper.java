/*
 * Builds and shows a dialog that asks whether to send push info, in two variants that differ only
 * in the listener type they report to. Each call inflates the same layout into a themed
 * AlertDialog and shows it through DialogUtil.showWithState, and only then fills in the message
 * and sizes the window. Confirming dismisses the dialog, sends the request through
 * AnchorBusiness.livePushInfo and logs a click; the listener is told of success only when the
 * response's data arrives. Cancelling dismisses the dialog and logs a different click event.
 */
package com.alibaba.wireless.anchor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.createlive.past.AnchorTopFramePast;
import com.alibaba.wireless.anchor.frame.AnchorTopFrame;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AnchorWorkBeanchUTLogHelper;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;

public class PushInfoPromptDialogHelper {

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}

	/**
	 * pushInfoListener may be null; it is checked before it is used.
	 */
	public static void show(Activity activity, final AnchorTopFrame.PushInfoListener pushInfoListener) {
		final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.anchor_push_info_dialog)).create();
		LayoutInflater flater = LayoutInflater.from(activity);
		View dialogView = flater.inflate(R.layout.dialog_push_info_prompt, null);
		alertDialog.setView(dialogView, 0, 0, 0, 0);

		// If showing fails, the method returns before any text, sizing or click listeners are set.
		// Window attributes are changed only after the dialog is shown.
		if(!DialogUtil.showWithState(alertDialog)){
			return;
		}

		TextView dialog_content = (TextView)dialogView.findViewById(R.id.dialog_content);
		// A null or empty message leaves the layout's default text in place.
		String content = LiveUtil.pushInfoFatigueDialogMsg();
		if (!TextUtils.isEmpty(content)){
			dialog_content.setText(content);
		}

		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		// The dialog takes five sixths of the display width. For example, 1080 px gives 1080 − 180
		// = 900 px.
		params.width = width - width / 6;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		alertDialog.getWindow().setAttributes(params);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int id = v.getId();
				if (id == R.id.yes) {
					DialogUtil.dimiss(alertDialog);
					// Both request arguments are empty strings. The listener gets true whenever
					// data arrives, whatever netResult holds.
					AnchorBusiness.livePushInfo("", "", new NetDataListenerAdapter() {
						@Override
						public void onDataArrive(NetResult netResult) {
							if (pushInfoListener != null) {
								pushInfoListener.onSendStatus(true);
							}
						}
					});
					// The common analytics args are merged with the workbench helper's args.
					// Because putAll overwrites, the helper's value wins when a key appears in
					// both.
					HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
					args.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
					AnchorAnalytics.pageButtonClick("LiveRoomCheckPush", args);
				} else if (id == R.id.no) {
					DialogUtil.dimiss(alertDialog);
					HashMap<String, String> args1 = AnchorAnalytics.getCommonArgs();
					args1.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
					AnchorAnalytics.pageButtonClick("LiveRoomCancelPush", args1);
				}

			}
		};
		((TextView)dialogView.findViewById(R.id.yes)).setOnClickListener(onClickListener);
		((TextView)dialogView.findViewById(R.id.no)).setOnClickListener(onClickListener);


	}

	/**
	 * Same flow as show, but it reports to the listener type of AnchorTopFramePast.
	 */
	public static void showPast(Activity activity, final AnchorTopFramePast.PushInfoListener pushInfoListener) {
		final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.anchor_push_info_dialog)).create();
		LayoutInflater flater = LayoutInflater.from(activity);
		View dialogView = flater.inflate(R.layout.dialog_push_info_prompt, null);
		alertDialog.setView(dialogView, 0, 0, 0, 0);

		if(!DialogUtil.showWithState(alertDialog)){
			return;
		}

		TextView dialog_content = (TextView)dialogView.findViewById(R.id.dialog_content);
		String content = LiveUtil.pushInfoFatigueDialogMsg();
		if (!TextUtils.isEmpty(content)){
			dialog_content.setText(content);
		}

		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		params.width = width - width / 6;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		alertDialog.getWindow().setAttributes(params);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int id = v.getId();
				if (id == R.id.yes) {
					DialogUtil.dimiss(alertDialog);
					AnchorBusiness.livePushInfo("", "", new NetDataListenerAdapter() {
						@Override
						public void onDataArrive(NetResult netResult) {
							if (pushInfoListener != null) {
								pushInfoListener.onSendStatus(true);
							}
						}
					});
					// The same merge and event name as the confirm branch of show, so the two
					// variants log the same way.
					HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
					args.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
					AnchorAnalytics.pageButtonClick("LiveRoomCheckPush", args);
				} else if (id == R.id.no) {
					DialogUtil.dimiss(alertDialog);
					HashMap<String, String> args1 = AnchorAnalytics.getCommonArgs();
					args1.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
					AnchorAnalytics.pageButtonClick("LiveRoomCancelPush", args1);
				}

			}
		};
		((TextView)dialogView.findViewById(R.id.yes)).setOnClickListener(onClickListener);
		((TextView)dialogView.findViewById(R.id.no)).setOnClickListener(onClickListener);


	}
}
