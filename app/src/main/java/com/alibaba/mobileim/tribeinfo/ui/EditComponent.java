/*
 * Wraps an EditText and an optional character-count TextView, both taken from inflated children in
 * onFinishInflate, and passes hint, filter, text and listener calls through to the EditText.
 * setMaxLength installs a length filter and can attach one internal watcher that rewrites the
 * count as "typed/max" after each edit. Switching the count off removes that watcher and hides the
 * counter. mEditText is only assigned after inflation, so the forwarding methods need the
 * component to come from a layout holding the edit_text id. The counter is null-checked and may be
 * absent.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 资料修改界面编辑框封装
 */
public class EditComponent extends RelativeLayout {

	private EditText mEditText;
	private TextView mTextCount;
	/**
	 * Integer.MAX_VALUE stands until setMaxLength is called; the count watcher reads this field on
	 * every change, so a later call updates the shown maximum without a new watcher.
	 */
	private int mMaxLength = Integer.MAX_VALUE;
	private TextWatcher mTextWatcher;

	static {
		ReportUtil.addClassCallTime(-246201293);
	}

	public EditComponent(Context context) {
		super(context);
	}

	public EditComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditComponent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mEditText = (EditText) findViewById(R.id.edit_text);
		mTextCount = (TextView) findViewById(R.id.text_count);
	}
	
	/**
	 * 设置输入过滤器
	 * @param filters 过滤数组
	 */
	public void setFilters(InputFilter[] filters){
		// Replaces the whole filter array, so a length filter from setMaxLength is dropped here,
		// and setMaxLength in turn drops filters set here.
		mEditText.setFilters(filters);
	}
	
	/**
	 * 设置输入提示内容
	 * @param hintId 提示内容资源id
	 */
	public void setHint(int hintId){
		mEditText.setHint(hintId);
	}

	/**
	 * 设置输入提示内容
	 * @param hintText 提示内容
	 */
	public void setHint(String hintText){
		mEditText.setHint(hintText);
	}


    public void setEditTextHeight(int height) {
        mEditText.setHeight(height);
    }
	/**
	 * 设置输入最大长度
	 * @param maxLength 最大长度
	 * @param showTextCount 是否显示字数统计（已输入数/最大长度）
	 */
	public void setMaxLength(int maxLength, boolean showTextCount){
		mMaxLength = maxLength;
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength) });
		if (showTextCount){
			// At most one count watcher is attached; repeated calls with showTextCount true reuse
			// it instead of stacking listeners.
			if (mTextWatcher == null){
				mTextWatcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						if (mTextCount != null){
							// Example: 7 characters with a maximum of 20 shows "7/20".
							mTextCount.setText(String.valueOf(s.length()) + "/" + mMaxLength);
						}
					}
				};
				mEditText.addTextChangedListener(mTextWatcher);
			}
			if (mTextCount != null){
				// Refreshed at once because the watcher only fires on the next edit, so text
				// already present would otherwise show no count or an old maximum.
				mTextCount.setText(String.valueOf(mEditText.length()) + "/" + mMaxLength);
				mTextCount.setVisibility(View.VISIBLE);
			}
		}else{
			if (mTextWatcher != null){
				mEditText.removeTextChangedListener(mTextWatcher);
				// Clearing the field lets a later call with showTextCount true attach a new
				// watcher.
				mTextWatcher = null;
			}
			if (mTextCount != null){
				mTextCount.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 添加编辑框文本变动监听
	 * @param watcher 文本监听对象
	 */
	public void addTextChangedListener(TextWatcher watcher){
		mEditText.addTextChangedListener(watcher);
	}

	/**
	 * 获取输入文本长度
	 * @return 文本长度
	 */
	public int getTextLength(){
		return mEditText.length();
	}
	
	/**
	 * 获取输入文本
	 * @return 文本
	 */
	public String getText(){
		return mEditText.getText().toString();
	}
	
	/**
	 * 设置文本
	 * @param text 文本
	 */
	public void setText(CharSequence text){
        mEditText.setText(text);
	}
	
	public EditText getEditText(){
		return mEditText;
	}
}
