/*
 * Shows a file-manager entry built from an icon, a tips label and a count badge. Each constructor
 * calls init, which inflates the layout into this view and caches the three children. updateUI
 * then switches between an idle look and a pending-count look from one number.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.view.BadgeView;

public class FileManagerView extends LinearLayout {
	private ImageView imgFileLogo;
	private TextView tvFileTips;
	private BadgeView bvFileNum;

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public FileManagerView(Context context) {
		super(context);
		init(context);
	}

	public FileManagerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FileManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Must run before updateUI. The layout is inflated with this view as its root, so findViewById
	 * finds the children inside it.
	 */
	public void init(Context context) {
		inflate(context, R.layout.taopai_picker_file_manger, this);
		imgFileLogo = (ImageView) findViewById(R.id.img_picker_file_manage);
		tvFileTips = (TextView) findViewById(R.id.tv_picker_file_manage);
		bvFileNum = (BadgeView) findViewById(R.id.bv_piker_file_num);
		bvFileNum.setBackground(9, Color.parseColor("#FFB700"));
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			}
		});
	}

	/**
	 * Any non-zero count selects the pending look, negative counts included. For fileNum = 3 the
	 * label shows the unfinished text in the badge's color, the badge shows 3 and the icon is
	 * hidden. Zero restores the file-manage text in white, shows the icon and hides the badge. The
	 * call does nothing if any view is null.
	 */
	public void updateUI(int fileNum){
		if(tvFileTips != null && bvFileNum != null && imgFileLogo != null){
			if(fileNum != 0){
				tvFileTips.setText(getResources().getText(R.string.taopai_picker_unfinished));
				tvFileTips.setTextColor(Color.parseColor("#FFB700"));
				bvFileNum.setBadgeCount(fileNum);
				bvFileNum.setVisibility(VISIBLE);
				imgFileLogo.setVisibility(GONE);
			}else {
				tvFileTips.setText(getResources().getText(R.string.taopai_picker_file_manage));
				tvFileTips.setTextColor(Color.parseColor("#FFFFFF"));
				bvFileNum.setVisibility(GONE);
				imgFileLogo.setVisibility(VISIBLE);
			}
		}
	}
}
