/*
 * Shows tribe operation errors on the main thread. show maps a numeric error code to a localized
 * reason and hands it to ErrorToast, except code 2, which gets a network toast. showKickDialog
 * shows a one-button alert that closes its activity. Both post their work to one shared
 * main-looper handler, so callers may invoke them from any thread.
 */
package com.alibaba.mobileim.tribeinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeErrorToast {

	static {
		ReportUtil.addClassCallTime(-350944046);
	}

	/**
	 * Created when the class loads, using the main looper, so every posted Runnable runs on the UI
	 * thread, where toasts and dialogs must be built.
	 */
	private static Handler mUIHandler = new Handler(Looper.getMainLooper());


	/**
	 * Codes without a case, such as 0, 10, 15 or 21, yield an empty string, so ErrorToast then
	 * shows only the action text.
	 */
	private static String codeToInfo(Context context, int code) {
		String result = "";
		switch (code) {
			case 1:
				result = context.getString(R.string.tribe_not_exist);
				break;
			case 2:
				result = context.getString(R.string.tribe_user_not_exist);
				break;
			case 3:
				result = context.getString(R.string.tribe_no_permission);
				break;
			case 4:
				result = context.getString(R.string.tribe_member_count_up_limit);
				break;
			case 5:
				result = context.getString(R.string.tribe_join_count_up_limit);
				break;
			case 6:
				result = context.getString(R.string.member_in_tribe);
				break;
			case 7:
				result = context.getString(R.string.tribe_member_add_to_black_list);
				break;
            case 8:
                result = context.getString(R.string.verify_failed);
                break;
			case 9:
				result = context.getString(R.string.member_not_exsit);
				break;
			case 12:
				result = context.getString(R.string.tribe_manager_count_up_limit);
				break;
			case 20:
				result = context.getString(R.string.tribe_operation_processed);
				break;
			case 14:
				result = context.getString(R.string.tribe_exist);
				break;
			case 13:
				result = context.getString(R.string.tribe_count_up_limit);
				break;
			case 11:
				result = context.getString(R.string.need_verify);
				break;
			default:
				break;
		}
    	return result;
	}

    public static void show(final Context context, final String actionDesc, final int errCode) {
    	mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				// code 2 is shown as a network failure
				if(errCode == 2){
					IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, context);
					return;
				}
				// With an unmapped code and an empty action description, both inputs to ErrorToast
				// are empty, so no toast appears.
				String returnDesc = codeToInfo(context, errCode);
				ErrorToast.show(context, actionDesc, returnDesc);
			}
		});
     }

	public static void showKickDialog(final Activity context, final String hintText) {
		mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				// Checked inside the Runnable because the activity may have started finishing
				// between the post and the run.
				if (context != null && !context.isFinishing()) {
					int ok = R.string.confirm;
					
					WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context);
					builder.setMessage(hintText).setNegativeButton(ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// The dialog's only button finishes the activity, so
									// acknowledging the kick leaves the screen.
									context.finish();
								}
							});
					Dialog dialog = builder.create();
					
					dialog.show();
				}
			}
		});
	}
}
