/*
 * Shows a loading dialog with the checking-for-update text, drawn as a system alert window; the
 * constructor builds it once, and show() and dismiss() only toggle that one dialog.
 */
package com.alibaba.wireless.v5.update.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class V6CheckDialog {
	private Dialog dialog;
	private Context context;
	
	public V6CheckDialog(Context context){
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		this.dialog = new Dialog(context, R.style.dialog);
		// A system alert window can appear without an activity in front, which is why any Context
		// is accepted here.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.v5_common_dialog_loading_layout);
		TextView loadingTv = (TextView) dialog.findViewById(R.id.v5_loading_text);
		loadingTv.setText(R.string.update_checking);
	}
	
	public void show(){
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
}
