/*
 * EditText that reports focus, blur, typing and change events to one registered listener and can
 * switch to an icon font. Each text edit goes to onInput and marks the field changed. Losing focus
 * then reports onBlur and, if anything changed since the last blur, a single onChange with the
 * final text. The soft keyboard is shown on focus and hidden on blur, but only while a listener is
 * set. On attach, the shared resource manager's font is applied when the constructor's typeface
 * name is iconfont.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.weapp.WeAppResourceManager;

public class WeBasicEditText extends EditText {

	/**** 是否改变********/
	private boolean isChange = false;
	/**
	 * Typeface name from the constructor; only the value iconfont has any effect.
	 */
	private String mTypeface;

	public WeBasicEditText(Context context, AttributeSet attrs, int defStyle, String originalTypeface) {
		super(context, attrs, defStyle);
		mTypeface = originalTypeface;
	}

	public WeBasicEditText(Context context, AttributeSet attrs, String originalTypeface) {
		super(context, attrs);
		mTypeface = originalTypeface;
	}

	public WeBasicEditText(Context context, String originalTypeface) {
		super(context);
		mTypeface = originalTypeface;
	}

	private EditTextListener mEditTextListener;

	/****
	 * 监听类
	 */
	public static interface EditTextListener {
		public void onFocus(EditText editText, String value);

		public void onBlur(EditText editText, String value);

		public void onChange(EditText editText, String value);

		public void onInput(EditText editText, String value, int start, int before, int count);

	}

	public void setEditTextListener(EditTextListener editTextListener) {
		this.mEditTextListener = editTextListener;
	}

	/**
	 * Same effect as setEditTextListener.
	 */
	public void setListener(EditTextListener listener) {
		this.mEditTextListener = listener;
	}

	public void releaseListener() {
		this.mEditTextListener = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if ("iconfont".equals(mTypeface) && WeAppResourceManager.getInstance().getTypeface() != null) {
			setTypeface(WeAppResourceManager.getInstance().getTypeface());
			setIncludeFontPadding(false);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Skips calls where nothing was removed or inserted. Edits made while no listener is set
		// are neither reported nor counted as a change.
		if (mEditTextListener != null && lengthBefore + lengthAfter > 0) {
			mEditTextListener.onInput(this, text.toString(), start, lengthBefore, lengthAfter);
			isChange = true;
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		if (focused) {
			if (mEditTextListener != null) {
				mEditTextListener.onFocus(this, getEditableText().toString());
				Editable edit = getEditableText();
				edit.toString();
				imm.showSoftInput(this, 0);
			}
		} else {
			if (mEditTextListener != null) {
				mEditTextListener.onBlur(this, getEditableText().toString());
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				// onChange comes after onBlur, and only once for all the edits since the previous
				// blur.
				if (isChange) {
					isChange = false;
					mEditTextListener.onChange(this, getEditableText().toString());
				}
			}
		}
	}
}
