/*
 * Wraps an AlertDialog whose window shows the search_new_person layout, an image plus a close text
 * view. The constructor builds the dialog and stops outside touches from closing it. show()
 * displays it only for an Activity context that is not finishing. Tapping the close view clears
 * the PhoneUtils new-person flag before dismissing.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;

public class SearchNewPersonView implements View.OnClickListener {
	private View rootView;
	private Context context;
	private TextView closedView;
	private ImageView newPerson;
	private Dialog dialog;
	private AlertDialog.Builder builder;

	/**
	 * Order matters: initView creates the dialog, and initDataAndListeners dereferences it.
	 */
	public SearchNewPersonView(Context context) {
		this.context = context;
		initView();
		initDataAndListeners();
	}

	/**
	 * Only outside touches are blocked; the back key can still cancel, because the builder keeps
	 * its default cancelable setting.
	 */
	public void initDataAndListeners() {
		this.dialog.setCanceledOnTouchOutside(false);
	}

	private void initView() {
		builder = new AlertDialog.Builder(context, R.style.dialog);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.search_new_person, (ViewGroup) null);
		newPerson = (ImageView) rootView.findViewById(R.id.search_image_newid);
		closedView = (TextView) rootView.findViewById(R.id.search_new_closedid);
		closedView.setOnClickListener(this);
		// The dialog is created with no content; rootView is attached only in show().
		dialog = builder.create();
	}

	/**
	 * Works before show() because the image view is inflated in the constructor.
	 */
	public void setNewImageSrc(int id) {
		newPerson.setImageResource(id);

	}

	public void show() {
		if (!(dialog == null || !(context instanceof Activity) || ((Activity) context)
				.isFinishing())) {
			dialog.show();
			// This runs after show() so the inflated layout replaces the content the AlertDialog
			// installs while showing.
			dialog.getWindow().setContentView(rootView);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_new_closedid) {
			disMissDalag();
		}

	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Used by the close view; plain dismiss() closes the dialog without touching the PhoneUtils
	 * flag.
	 */
	public void disMissDalag() {
		PhoneUtils.setIsOpenNewPerson(false);
		dismiss();
	}

	public boolean isShowDialog() {
		if (dialog != null) {
			return dialog.isShowing();
		} else {
			return false;
		}

	}
}
