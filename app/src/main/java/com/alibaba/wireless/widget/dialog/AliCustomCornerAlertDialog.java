/*
 * Builds a full-width alert dialog from custom_dialog_alert_layout and offers a static helper that
 * shows it. The helper always adds a confirm button and can add a title, a close icon and message
 * text. initViews creates the Dialog and binds its views into fields, most of them declared in
 * AliCustomCornerDialog; the helper then fills those views and wires them to a DialogCallback.
 * Every method except the constructor, and each listener, forwards to surgeon$dispatch when
 * InstrumentAPI reports a handler for its key.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class AliCustomCornerAlertDialog extends AliCustomCornerDialog {

	private static transient ISurgeon $surgeonFlag;
	/**
	 * Assigned only in initViews and used by the helper when a close icon is requested.
	 */
	private ImageView closeIv;

	public AliCustomCornerAlertDialog(Context context) {
		super(context);
	}
	
	/**
	 * LinkMovementMethod lets clickable spans in the content text respond to taps; the helper
	 * calls this only when there is content.
	 */
	public void setContentClick(){
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
			return;
		}

		content.setClickable(true);
		content.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initViews() {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this});
			return;
		}

		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog_alert_layout);

		Window window = dialog.getWindow();
		// The decor padding is zeroed before the width is set to MATCH_PARENT, so the window can
		// reach the screen edges instead of keeping the theme's inset.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		// Apart from closeIv these fields are declared in AliCustomCornerDialog; the helper writes
		// to title and content through them.
		dialogIcon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		title = (TextView) dialog.findViewById(R.id.wave_resend_title);
		customView = (ViewGroup) dialog.findViewById(R.id.wave_custom_view);
		content = (TextView) dialog.findViewById(R.id.wave_resend_content);
		sureBtn = (TextView) dialog.findViewById(R.id.wave_resend_sure);
		cancleBtn = (TextView) dialog.findViewById(R.id.wave_resend_cancel);
		closeBtn = (ImageView) dialog.findViewById(R.id.wave_resend_close);
		closeIv = (ImageView) dialog.findViewById(R.id.close_iv);
	}
	
	/**
	 * Same as the overload below with isShowCloseIcon false, so no close icon is wired up.
	 */
	public static AliCustomCornerDialog showSingleButtonDialogWithTitle(Activity activity, String titleStr, CharSequence contentStr, String btnText,
			final DialogCallback callback) {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (AliCustomCornerDialog) $surgeonFlag.surgeon$dispatch("3", new Object[]{activity, titleStr, contentStr, btnText, callback});
		}

		return showSingleButtonDialogWithTitle(activity, titleStr, contentStr, btnText, false, callback);
	}

	/**
	 * Returns the dialog whether or not it was shown. With a null callback, the buttons only
	 * dismiss the dialog.
	 */
	public static AliCustomCornerDialog showSingleButtonDialogWithTitle(Activity activity, String titleStr, CharSequence contentStr, String btnText, boolean isShowCloseIcon,
			final DialogCallback callback) {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return (AliCustomCornerDialog) $surgeonFlag.surgeon$dispatch("4", new Object[]{activity, titleStr, contentStr, btnText, isShowCloseIcon, callback});
		}

		final AliCustomCornerAlertDialog dialog = new AliCustomCornerAlertDialog(activity);
		dialog.dismissCancelbtn();
		if(isShowCloseIcon){
			// closeIv is set only by initViews, so that must have run during construction. Tapping
			// the icon reports onNegative before dismissing.
			dialog.closeIv.setVisibility(View.VISIBLE);
			dialog.closeIv.setOnClickListener(new View.OnClickListener() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onClick(View v) {
					if (InstrumentAPI.support($surgeonFlag, "1")) {
						$surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
						return;
					}

					if(callback!=null){
						callback.onNegative();
					}
					dialog.dismiss();
				}
			});
		}
		// TextUtils.isEmpty treats null as empty, so a null title hides the title view.
		if (!TextUtils.isEmpty(titleStr)) {
			dialog.title.setText(titleStr);
			dialog.title.setVisibility(View.VISIBLE);
		} else {
			dialog.title.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(contentStr)){
			dialog.content.setVisibility(View.GONE);
		}else {
			dialog.content.setText(contentStr);
			dialog.setContentClick();
			//居中
			dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onLayoutChange(View layout, int left, int top,
										   int right, int bottom, int oldLeft, int oldTop,
										   int oldRight, int oldBottom) {
					if (InstrumentAPI.support($surgeonFlag, "1")) {
						$surgeonFlag.surgeon$dispatch("1", new Object[]{this, layout, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom});
						return;
					}

					// The line count is only known after layout, so the check runs in a layout
					// listener. A one-line message is centred, while a longer one keeps the
					// layout's gravity. The listener stays attached and nothing resets gravity, so
					// text once centred stays centred on later layouts.
					int lineCount = dialog.content.getLineCount();
					if (lineCount == 1) {

						dialog.content.setGravity(Gravity.CENTER);

					}
				}
			});
		}
		dialog.setOnConfirmText(btnText);
		dialog.setOnConfirmClickListener(new View.OnClickListener() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public void onClick(View v) {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
					return;
				}

				// Confirm reports onPositive first and then dismisses.
				if(callback!=null){
					callback.onPositive();
				}
				dialog.dismiss();
			}
		});
		// Skips showing while the activity is finishing, so no window is attached to an activity
		// that is going away; the unshown dialog is still returned.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

}
