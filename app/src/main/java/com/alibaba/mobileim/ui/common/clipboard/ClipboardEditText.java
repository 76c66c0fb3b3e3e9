/*
 * EditText for chat input that intercepts pastes and manages a tappable right-side icon and the
 * soft keyboard. A TextWatcher compares the edited text with the clipboard: when the clipboard
 * text appears in the field, the OnPasteListener decides whether it is an image to handle, and if
 * so that text is stripped after the change. The paste menu item can be redirected to an
 * OnPasteSmilyListener. Touch and back-key handling show or hide the keyboard through the
 * IYWChattingReplyBar when one is set.
 */
package com.alibaba.mobileim.ui.common.clipboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.mobileim.kit.chat.widget.IYWChattingReplyBar;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClipboardEditText extends EditText {
	/**
	 * Bound to the main looper so the delayed re-enable after an icon tap runs on the UI thread.
	 */
	private Handler  handler =new Handler(Looper.getMainLooper()); 
	private OnPasteListener onPasteListener;
	private Context mContext;
	private OnEditTextDrawableClickListener mOnEditTextDrawableClickListener;
	private Drawable mRightDrawable;
	private IYWChattingReplyBar mChattingReplyBar;
	private static final String TAG = "ClipboardEditText";
	private boolean isPasteSmily;

	static {
		ReportUtil.addClassCallTime(-795214269);
	}

	private TextWatcher ClipTextWatcher = new TextWatcher() {

		// clipContent and needReplace carry state from onTextChanged to the afterTextChanged call
		// that follows; needReplace keeps its last value until the text next contains the
		// clipboard content.
		private String clipContent;
		private boolean needReplace;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			if (onPasteListener == null)
				return;
			
			if (s == null)
				return;
			
			ClipboardManager clipboardManager = (ClipboardManager) ClipboardEditText.this
					.getContext().getSystemService(Activity.CLIPBOARD_SERVICE);
			if (!clipboardManager.hasText())
				return;
			
			if (TextUtils.isEmpty(clipboardManager.getText()))
				return;
			
			try {
				clipContent = clipboardManager.getText().toString();
			} catch (Throwable e) {
				return;
			}
			
			if (s.toString().contains(clipContent)) {
				needReplace = onPasteListener.performPaste(ClipboardEditText.this);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			String str = s.toString();
			
			if (TextUtils.isEmpty(clipContent))
				return;
			
			int start = str.indexOf(clipContent);
			// Example: field "hi/sdcard/a.png" with that path on the clipboard gives start 2, and
			// the replace leaves "hi"; the nested change this triggers finds no match, so the
			// removal stops there.
			if (start != -1 && needReplace) {
				s.replace(start, start + clipContent.length(), "");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
	};

	public ClipboardEditText(Context context) {
		
		this(context, null);
	}

	public ClipboardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		super.addTextChangedListener(ClipTextWatcher);
		mContext = context;
	}

	public void setOnPasteListener(OnPasteListener onPasteListener) {
		this.onPasteListener = onPasteListener;
	}

	private OnPasteSmilyListener onPasteSmilyListener;

	public void setOnPasteSmilyListener(
			OnPasteSmilyListener onPasteSmilyListener) {
		this.onPasteSmilyListener = onPasteSmilyListener;
	}

	public void setText(String text) {
		super.setText(text);
	}

	/**
	 * 复制/粘贴：表情
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		switch (id) {

		case android.R.id.paste:
			// Returning true consumes the menu action, so the default text paste never runs while
			// a smiley listener is set.
			if (onPasteSmilyListener != null) {
				onPasteSmilyListener.onPaste(this);
				return true;
			}
			
			break;
		}
		return super.onTextContextMenuItem(id);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    
	    boolean flag = false;
		if (mRightDrawable != null && mOnEditTextDrawableClickListener != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 触摸消息
				int x = (int) event.getX();

				// 判断触摸点是否在水平范围内
				boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
						&& (x < (getWidth() - getPaddingRight()));

				// 获取右侧图标的边界，返回一个Rect对象
				Rect rb = mRightDrawable.getBounds();

				// 计算图标底部到控件底部的距离
				int fromBottom = (getHeight() - rb.height()) / 2;

				if (isInnerWidth) {
					flag = true;
					if (mChattingReplyBar != null) {
					    mChattingReplyBar.hideKeyBoard();
					}
				
                    ((Activity)mContext).getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					
					// The click callback runs only after the keyboard is hidden and the window's
					// soft input is set hidden, which needs the view's context to be an Activity.
					mOnEditTextDrawableClickListener.onClick();
					
                    // 短暂禁用，防止重复点击
                    this.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            ClipboardEditText.this.setEnabled(true);
                        }
                    }, 1000);
				}
			}
		}
        // Any other finger-up, including every touch when no icon or listener is set, asks the
        // reply bar to show the keyboard; the event still reaches EditText either way.
        if (event.getAction() == MotionEvent.ACTION_UP && !flag) {
            if (mChattingReplyBar != null) {
                mChattingReplyBar.showKeyboard();
            }
        }
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // Back is consumed only when a reply bar exists to hide the keyboard; otherwise
		    // default handling runs.
		    if (mChattingReplyBar != null) {
		        mChattingReplyBar.hideKeyBoard();
		        return true;
		    }
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public void setRightDrawable(
			Drawable rightDrawable,
			OnEditTextDrawableClickListener onEditTextDrawableClickListener) {
		// A null drawable changes nothing, and the listener is then not stored either, so icon
		// touch handling stays off.
		if (rightDrawable != null) {
			mRightDrawable = rightDrawable;
			this.setCompoundDrawablesWithIntrinsicBounds(null, null,
					mRightDrawable, null);
			this.setCompoundDrawablePadding(20);
			mOnEditTextDrawableClickListener = onEditTextDrawableClickListener;
		}
	}

	public Drawable getRightDrawable() {
		return mRightDrawable;
	}

	public void setChattingReplyBar(IYWChattingReplyBar chattingReplyBar) {
		mChattingReplyBar = chattingReplyBar;
	}
}
