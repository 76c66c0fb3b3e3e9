/*
 * Wraps an update-prompt dialog that shows a bold title, version, package size, release notes, a
 * download line and confirm and close buttons. The constructor builds it and turns off closing by
 * outside touch, and callers then fill each field through its setter. The button listeners come
 * from the caller, and this class does not dismiss on click, so the caller must call dismiss().
 */
package com.alibaba.wireless.v5.update.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class V6UpdateDialog {
	private Dialog dialog;
	private TextView titleTV;
	private TextView versionTV;
	private TextView packageSizeTV;
	private TextView contentTV;
	private TextView downloadTV;
	private Button sureBtn;
	private Button closeBtn;
	private Context context;
	
	public V6UpdateDialog(Context context){
		this.context = context;
		initViews();
		initDataAndListeners();
	}
	
	public void initViews() {
		this.dialog = new Dialog(context, R.style.dialog);
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setContentView(R.layout.update_dialog_layout);
		titleTV = (TextView) dialog.findViewById(R.id.update_dialog_title);
		// Fake bold draws the title heavier without needing a bold font file.
		titleTV.getPaint().setFakeBoldText(true);
		versionTV = (TextView) dialog.findViewById(R.id.update_dialog_version);
		packageSizeTV = (TextView) dialog.findViewById(R.id.update_dialog_package_size);
		contentTV = (TextView) dialog.findViewById(R.id.update_dialog_content);
		sureBtn = (Button) dialog.findViewById(R.id.update_dialog_sure_btn);
		closeBtn = (Button) dialog.findViewById(R.id.update_dialog_close_btn);
		downloadTV = (TextView) dialog.findViewById(R.id.update_dialog_download);
	}
	
	public void initDataAndListeners(){
		// The back key can still cancel the dialog unless setCancelable(false) is also called.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	public void setTitleName(String titleName){
		titleTV.setText(titleName);
	}
	
	public void setVersition(String versionName){
		versionTV.setText(versionName);
	}
	
	public void setPackageSize(String packageSize){
		packageSizeTV.setText(packageSize);
	}
	
	public void setContent(String content){
		contentTV.setText(content);
	}
	
	public void setCancelable(boolean isCancel){
		dialog.setCancelable(isCancel);
	}
	
	public void show(){
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	/**
	 * The listener replaces any earlier one on the confirm button.
	 */
	public void setOnConfirmClickListener(android.view.View.OnClickListener listener){
		sureBtn.setOnClickListener(listener);
	}
	
	public void setOnCloseClickListener(android.view.View.OnClickListener listener){
		closeBtn.setOnClickListener(listener);
	}
	
	public void setSureBtnText(String text){
		sureBtn.setText(text);
	}
	
	public void setDownloadTV(String text){
		downloadTV.setText(text);
	}
}
