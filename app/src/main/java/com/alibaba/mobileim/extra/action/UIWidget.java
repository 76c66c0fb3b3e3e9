/*
 * Handles an action that shows an alert dialog described by string parameters in a map. showdialog
 * reads the title, the content, and the text and action for each button, and looks up an IM kit by
 * user id. It then posts to the main thread, where createAndShowDialog builds the dialog. A button
 * click runs that button's action string through ActionUtils with the kit's context, then
 * dismisses the dialog.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoAlertDialog;

import java.util.Map;

/**
 * 提供一些和IM界面相关的action，例如显示提示对话框等。
 */
public class UIWidget {

	private static final String TAG = "UIWidget";

	static {
		ReportUtil.addClassCallTime(460105482);
	}

	/**
	 * 在主线程弹出一个对话框，按钮点击时执行对应的action。
	 * @param context 用于展示Dialog的Context对象，Activity
	 * @param map 指令中的参数
	 */
	@WANGWANG
	@WANGX
	public ActionResult showdialog(final Context context, Map<String, String> map) {
		// Posting through a main-looper Handler lets callers on any thread invoke this, since the
		// dialog must be built on the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		final ActionResult result = new ActionResult();
		final String title = map.get("title");
		final String content = map.get("content");
		
		final String negativeText = map.get("negtext");
		final String negativeAction = map.get("negaction");
		
		final String positiveText = map.get("postext");
		final String positiveAction = map.get("posaction");

		// The kit is resolved now and captured by the click listeners, which later read its
		// account context.
		final YWIMKit ywimKit = YWAPI.getIMKitInstance(map.get("longuserid"));
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// When the context is not an Activity, or the Activity is finishing, nothing is
				// shown and no error is reported.
				if (context instanceof Activity && !((Activity)context).isFinishing()) {
					createAndShowDialog(context, title, content, negativeText, negativeAction, positiveText, positiveAction, ywimKit);
				}
			}
		});
		
		// Success is returned at once, before the dialog appears, so it never reflects a button
		// choice or a skipped dialog.
		result.setSuccess(true);
		return result;
	}
	
	private void createAndShowDialog(final Context context, String title,
			String content, String negativeText, final String negativeAction,
			String positiveText, final String positiveAction, final YWIMKit ywimKit) {
		
		CoAlertDialog.Builder b = new CoAlertDialog.Builder(context);
		
		if (!TextUtils.isEmpty(title)) {
			b.setTitle(title);
		}
		
		if (!TextUtils.isEmpty(content)) {
			b.setMessage(content);
		}
		
		// A button is added only when its label is non-empty; its action may be empty, in which
		// case a click just dismisses the dialog.
		if (!TextUtils.isEmpty(negativeText)) {
			b.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!TextUtils.isEmpty(negativeAction)) {
						// Any exception from the action is logged and swallowed, so the dialog is
						// still dismissed.
						try {
							ActionUtils.callSingleAction(context, negativeAction, ywimKit.getIMCore().getWxAccount().getWXContext());
						} catch (Exception e) {
							WxLog.e(TAG, "onNegClick: ", e);
						}
					}
					dialog.dismiss();
				}
			});
		}
		
		if (!TextUtils.isEmpty(positiveText)) {
			b.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!TextUtils.isEmpty(positiveAction)) {
						try {
							ActionUtils.callSingleAction(context, positiveAction, ywimKit.getIMCore().getWxAccount().getWXContext());
						} catch (Exception e) {
							WxLog.e(TAG, "onPosClick: ", e);
						}
					}
					dialog.dismiss();
				}
			});
		}
		
		b.create().show();
	}

}
