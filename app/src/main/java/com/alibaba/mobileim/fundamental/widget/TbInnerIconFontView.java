/*
 * Shows icon-font glyphs as text and keeps a checked flag. All instances share one Typeface. refer
 * loads it lazily from assets and records the view in a weak map, while unRefer drops the view and
 * clears the font once the map is empty, so attaching and detaching act as a reference count.
 */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import androidx.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.mobileim.YWChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeIconFontTextView;

import java.util.WeakHashMap;

public class TbInnerIconFontView extends CeIconFontTextView {
	static {
		ReportUtil.addClassCallTime(-1890550244);
	}

	private int checkedResId;
	private int uncheckedResId;
	/**
	 * Weak keys let a view that is collected without detaching leave the map by itself; the values
	 * are always null.
	 */
	private static WeakHashMap<View,Void> sReference = new WeakHashMap<>();
	private static final Object CHECKED_VALUE = new Object();
	
	public TbInnerIconFontView(Context context) {
		super(context);
	}

	public TbInnerIconFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TbInnerIconFontView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public Typeface getTypeface() {
		// Each call also registers this view again, which adds nothing because the map holds each
		// view once.
		return refer(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setTypeface(refer(this));
		setIncludeFontPadding(false);
	}

	@Override
	protected void onDetachedFromWindow() {
		setTypeface(null);
		unRefer(this);
		super.onDetachedFromWindow();
	}
	
	public void setImageBitmap(Bitmap bm) {
	}
	
	public void setImageResource(@DrawableRes int resId) {
	}
	
	private static Typeface sIconfont;
	
	public static Typeface refer(View view){
		if (sIconfont == null) {
			try {
				// The asset file depends on whether getAppId returns 3, and this choice is made
				// only while the shared font is still null.
				if (YWChannel.getAppId() == 3) {
					sIconfont = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(),
							"uik_iconfont.ttf");
				} else {
					sIconfont = Typeface.createFromAsset(view.getContext().getApplicationContext().getAssets(),
							"iconfont/iconfont.ttf");
				}
			} catch (Exception e) {
				// A failed load leaves the font null, so the next refer call tries again.
				e.printStackTrace();
			}
		}
		sReference.put(view, null);
		return sIconfont;
	}
	
	public static void unRefer(View view){
		sReference.remove(view);
		if (sReference.size() == 0) {
			sIconfont = null;
		}
	}
	
	@Override
	public boolean performClick() {
		// The state is flipped before super.performClick, so a click listener already sees the new
		// state.
		setChecked(!isChecked());
		return super.performClick();
	}

	public void initResId(int checkedResId, int uncheckedResId) {
		// Non-positive ids keep the previous value, and the text below uses the stored ids.
		if (checkedResId > 0) {
			this.checkedResId = checkedResId;
		}
		if (uncheckedResId > 0) {
			this.uncheckedResId = uncheckedResId;
		}
		setText(isChecked() ? this.checkedResId : this.uncheckedResId);
	}

	public void setChecked(boolean showStar) {
		// The checked state lives in the view tag, and any non-null tag counts as checked, so
		// setting the tag anywhere else changes it.
		setTag(showStar ? CHECKED_VALUE : null);
		setText(showStar ? checkedResId : uncheckedResId);
	}

	public boolean isChecked() {
		return getTag() != null;
	}

	
	public interface ITbInnerIconFontView{

		public void initResId(int checkedResId, int uncheckedResId);
		
		public void setChecked(boolean checked);

		public boolean isChecked();

		public void setImageBitmap(Bitmap bm);

		public boolean performClick();

		public void setImageResource(@DrawableRes int resId);
	}
}
