/*
 * Builds the picker's bottom bar: onCreateView returns its layout, and onFinishChildInflate looks
 * up the child views, which must happen before any other method here touches a control. The
 * initUIMode overloads fill missing modes with -1 and funnel into the four-argument form. That
 * form wires one click listener to every control, switches between the preview and pick layouts,
 * and then applies either a preview mode or a pick mode. Every method first offers the call to the
 * $surgeonFlag hook.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

public class PhotoPickerFooter extends AlibabaInflateView {
	private static transient ISurgeon $surgeonFlag;
	private ImageView btnSelect;
	private ImageButton btnSave;
	private TextView btnCommit;
	private TextView btnPreview;
	private TextView txtIndicator;
	private LinearLayout selectLayout;
	private RelativeLayout layoutSaveType;
	private LinearLayout layoutNormalType;
	public PhotoPickerFooter(Context context) {
		// Constructors chain to the three-argument form with null attributes and style 0.
		this(context, null, 0);
	}
	
	public PhotoPickerFooter(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public PhotoPickerFooter(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	public int onCreateView() {

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "1")){
			return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
		}
		return R.layout.ac_photopick_footer;
	}

	@Override
	public void onFinishChildInflate() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "2")){
			surgeon.surgeon$dispatch("2", new Object[]{this});
			return;
		}
		super.onFinishChildInflate();
		// Each cast assumes the layout holds that id with that view type: a wrong type fails here
		// with ClassCastException, and a missing id leaves the field null.
		btnSelect         = (ImageView) findViewById(R.id.btn_select);
		btnCommit         = (TextView) findViewById(R.id.btn_commit);
		btnPreview        = (TextView) findViewById(R.id.btn_preview);
		txtIndicator      = (TextView) findViewById(R.id.pager_selected_save);
		btnSave           = (ImageButton) findViewById(R.id.btn_save_preview);
		selectLayout      = (LinearLayout) findViewById(R.id.select_layout_preview);
		layoutNormalType  = (LinearLayout) findViewById(R.id.layout_preview_normal_footer);
		layoutSaveType    = (RelativeLayout) findViewById(R.id.layout_preview_save_footer);
	}

	/**
	 * 是否启用预览
	 */
	public void enablePreview(boolean bValue){

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "10")){
			surgeon.surgeon$dispatch("10", new Object[]{this, bValue});
			return;
		}
		btnPreview.setEnabled(bValue);
	}

	public TextView getBtnCommit() {

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "13")){
			return (TextView) surgeon.surgeon$dispatch("13", new Object[]{this});
		}
		return btnCommit;
	}

	public TextView getBtnPreview() {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "12")){
			return (TextView) surgeon.surgeon$dispatch("12", new Object[]{this});
		}
		return btnPreview;
	}

	public ImageView getCheckBox() {

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "11")){
			return (ImageView) surgeon.surgeon$dispatch("11", new Object[]{this});
		}
		return btnSelect;
	}

	public void handlePickMode(int pickMode){
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "5")){
			surgeon.surgeon$dispatch("5", new Object[]{this, pickMode});
			return;
		}
		if (pickMode == 3
				|| pickMode == 4) {
            // Pick modes 3 and 4 relabel the preview button as a download action; any other mode
            // leaves it unchanged.
            btnPreview.setText("下载图片");
		}
	}
	public void handlewPreviewMode(int previewMode){
			ISurgeon surgeon = $surgeonFlag;
			if (InstrumentAPI.support(surgeon, "7")) {
				surgeon.surgeon$dispatch("7", new Object[]{this, previewMode});
				return;
			}
		// Modes 2 and 5 both swap the normal footer for the save footer, 3 hides the commit
		// button, and 0 and 4 relabel it (4 also hides the select row); other values change
		// nothing. No branch undoes another, so a second call with a different mode stacks its
		// changes on the first.
		if (previewMode == 0) {
            btnCommit.setText("发送图片");
		} else if (previewMode == 2) {
				layoutNormalType.setVisibility(View.GONE);
				layoutSaveType.setVisibility(View.VISIBLE);
		} else if (previewMode == 5) {
			layoutNormalType.setVisibility(View.GONE);
			layoutSaveType.setVisibility(View.VISIBLE);
		} else if (previewMode == 3) {
            btnCommit.setVisibility(View.GONE);
		}else if(previewMode == 4) {
            selectLayout.setVisibility(View.GONE);
            btnCommit.setText("查看详情");
        }
	}

	public void initUIMode(OnClickListener clickListener, boolean isPreviewMode) {

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "3")){
			surgeon.surgeon$dispatch("3", new Object[]{this, clickListener, isPreviewMode});
			return;
		}
		// -1 for the missing mode means that no mode change is applied.
		initUIMode(clickListener,isPreviewMode,-1);
	}
	public void initUIMode(OnClickListener clickListener, boolean isPreviewMode, int previewMode) {

		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "6")){
			surgeon.surgeon$dispatch("6", new Object[]{this, clickListener, isPreviewMode, previewMode});
			return;
		}
		initUIMode(clickListener,isPreviewMode,previewMode,-1);
	}
	public void initUIMode(OnClickListener clickListener, boolean isPreviewMode, int previewMode, int pickMode) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "4")){
			surgeon.surgeon$dispatch("4", new Object[]{this, clickListener, isPreviewMode, previewMode, pickMode});
			return;
		}
		// One listener serves all five controls, so it must tell them apart by the clicked view.
		selectLayout.setOnClickListener(clickListener);
		btnSelect.setOnClickListener(clickListener);
		btnCommit.setOnClickListener(clickListener);
		btnPreview.setOnClickListener(clickListener);
		btnSave.setOnClickListener(clickListener);
		// Preview mode hides the preview button and shows the select row; pick mode does the
		// reverse.
		btnPreview.setVisibility(isPreviewMode ? View.GONE : View.VISIBLE);
		selectLayout.setVisibility(isPreviewMode ? View.VISIBLE : View.GONE);
		// Only the mode matching the layout is applied, and a negative value such as the -1
		// default skips it.
		if(isPreviewMode) {
			if(previewMode >= 0) {
				handlewPreviewMode(previewMode);
			}
		}else{
			if(pickMode >= 0){
				handlePickMode(pickMode);
			}
		}
	}

	public void updateCommitInfo(String commitText){
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "8")){
			surgeon.surgeon$dispatch("8", new Object[]{this, commitText});
			return;
		}
        // Replaces any commit label set by handlewPreviewMode.
        btnCommit.setText(commitText);
	}

	/**
	 * 更新图片张数
	 */
	public void updateIndicator(String urls) {
		ISurgeon surgeon = $surgeonFlag;
		if(InstrumentAPI.support(surgeon, "9")){
			surgeon.surgeon$dispatch("9", new Object[]{this, urls});
			return;
		}
		// Shows the given string unchanged; formatting the count is up to the caller.
		txtIndicator.setText(urls);
	}
}
