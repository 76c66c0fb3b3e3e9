/*
 * Builds a dialog from its own style and layout and binds the inherited confirm, title and cancel
 * views. The setters then attach listeners or text, and each skips its call when its view is null,
 * so calls made before initViews have no effect.
 */
package com.alibaba.wireless.video.shortvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.video.shortvideo.R;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class MyDialog extends CustomDialog {

	public MyDialog(Activity context) {
		super(context);
	}

	@Override
	public void initViews()
	{
		// Replaces the inherited dialog field. setContentView must run before the findViewById
		// calls, because those lookups search this dialog's content and would return null without
		// it.
		dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(R.layout.dialog_top_rec);
		sureBtn = (TextView) dialog.findViewById(R.id.top_ok);
		title = (TextView) dialog.findViewById(R.id.textView);
		cancleBtn = (TextView) dialog.findViewById(R.id.top_cancel);
	}
	
	public void setOnPositive(View.OnClickListener positive)
	{       
		if (null != sureBtn)
		{
			sureBtn.setOnClickListener(positive);
		}
	}

	public void setOnNegetive(View.OnClickListener negetive)
	{
		if (null != cancleBtn)
		{
			cancleBtn.setOnClickListener(negetive);
		}
	}
	
	public void setTitle(String title1)
	{
		if (null != title)
		{
			title.setText(title1);
		}
	}
	
	public void setContent(String content1)
	{
		if (null != content)
		{
			content.setText(content1);
		}
	}

}
