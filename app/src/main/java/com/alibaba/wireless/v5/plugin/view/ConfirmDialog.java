/*
 * Shows a dialog with a title, a main text, an optional secondary text and one button, built from
 * the fields that callers fill through the setters. onCreate reads those fields once when it
 * builds the views, so the texts and listener must be set before the dialog is first shown. The
 * button and the close icon both report to the same listener, and the view id passed as the second
 * argument tells them apart.
 */
package com.alibaba.wireless.v5.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;

/**
 * A confirm dialog.
 */
public class ConfirmDialog extends Dialog {
	
	private String title;
	private String content;
	private String minorContent;
	private String btnText;
	private DialogInterface.OnClickListener clickListener;

	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void setTitleText(String text){
		this.title = text;
	}
	
	public void setButtonText(String text){
		this.btnText = text;
	}
	
	public void setContentText(String text){
		this.content = text;
	}
	
	public void setMinorContent(String text){
		this.minorContent = text;
	}
	
	/**
	 * Set this before the user can tap either the button or the close icon, because both handlers
	 * call it with no null check.
	 */
	public void setOnClickListener(OnClickListener onClickListener){
		this.clickListener = onClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_1_dialog_layout);
		TextView titleTxtView = (TextView)findViewById(R.id.titleText);
		titleTxtView.setText(title);
		TextView contentTxtView = (TextView)findViewById(R.id.content);
		contentTxtView.setText(content);
		TextView minorTxtView = (TextView)findViewById(R.id.minorContent);
		// The secondary line is made visible only for non-empty text; otherwise it keeps the
		// visibility its layout gives it.
		if(!TextUtils.isEmpty(minorContent)){
			minorTxtView.setText(minorContent);
			minorTxtView.setVisibility(View.VISIBLE);
		}
		Button confirmBtn = (Button)findViewById(R.id.confirmBtn);
		confirmBtn.setText(btnText);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener gets R.id.confirmBtn as its which argument, so it can tell this tap
				// from a tap on the close icon.
				clickListener.onClick(ConfirmDialog.this, R.id.confirmBtn);
			}
		});
		View closeIcon = findViewById(R.id.closeIcon);
		closeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing here dismisses the dialog; the listener gets R.id.closeIcon and must
				// close the dialog itself.
				clickListener.onClick(ConfirmDialog.this, R.id.closeIcon);
			}
		});
	}

}
