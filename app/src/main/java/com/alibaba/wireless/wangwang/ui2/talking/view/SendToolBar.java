/*
 * Implements a chat input bar that switches between a text field and a hold-to-talk voice button,
 * and toggles smile and function panels. Clicks on the voice switch, the smile and function
 * buttons and the edit field go through onClick. It resets the bar, hides the soft keyboard for
 * the three buttons and leaves at most one of three open flags set. Then it calls the listener the
 * host registered with the matching setter. Those listeners are called directly, so they must be
 * set before the views can be clicked or focused. The voice button's touch listener tracks whether
 * the finger stays over the button and reports the press through sendVoiceTouchListener.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEditText;

public class SendToolBar extends WWBaseView implements View.OnClickListener {

	/**
	 * Whether the previous event of the current press was inside the voice button area, so move
	 * events report only changes between inside and outside.
	 */
	private boolean mIsLastInArea;

	private ImageView switchVoiceBtn;
	private TextView voiceButton;
	private WWEditText editText;
	private TextView sendButton;

	private ImageView smileBtn;
	private ImageView funBtn;

	/**
	 * After any onClick branch at most one of these is true, and focus on the edit text clears all
	 * three.
	 */
	private boolean isSmileViewOpen;
	private boolean isFunViewOpen;
	private boolean isVoiceViewOpen;

	private View.OnClickListener voiceOnClickListener;
	private View.OnClickListener smileOnClickListener;
	private View.OnClickListener funOnClickListener;
	private View.OnClickListener editOnClickListener;

	private InputMethodManager inputMethodManager;
	private sendVoiceTouchListener mSendVoiceTouchLisrener;

	/**
	 * Screen rectangle of the voice button, recaptured on every ACTION_DOWN and null before the
	 * first press.
	 */
	private Rect mVoiceButtonArea;

	/**
	 * Press callbacks: onStart on down, onPreCancle when the finger moves out, onReBack when it
	 * moves back in, and onSucessFinish or onCancle on release or cancel.
	 */
	public interface sendVoiceTouchListener {
		public void onCancle();

		public void onPreCancle();
		
		public void onReBack();

		public void onSucessFinish();

		public void onStart();
	}

	public SendToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.wave_send_tool_bar_layout);

		initViews();
		initListeners();
	}

	public void setSendVoiceTouchListener(
			sendVoiceTouchListener sendVoiceTouchLisrener) {
		mSendVoiceTouchLisrener = sendVoiceTouchLisrener;
	}

	private void setVoiceButtonNormal() {
		voiceButton.setText(R.string.press_and_talk);
		voiceButton.setBackgroundResource(R.drawable.wave_button1_nor);
	}

	private void setVoiceButtonPressed() {
		voiceButton.setText(R.string.release_and_stop);
		voiceButton.setBackgroundResource(R.drawable.wave_button1_press);
	}

	private void initViews() {
		switchVoiceBtn = (ImageView) findViewById(R.id.talking_switch_voice);
		editText = (WWEditText) findViewById(R.id.talking_edit_text);
		sendButton = (TextView) findViewById(R.id.talking_send_text);
		voiceButton = (TextView) findViewById(R.id.talking_send_voice_button);
		smileBtn = (ImageView) findViewById(R.id.talking_send_smile_button);
		funBtn = (ImageView) findViewById(R.id.talking_send_fun);
	}

	public EditText getEditText() {
		return editText;
	}

	/**
	 * getLocationOnScreen puts the rectangle in the same raw screen coordinates as getRawX and
	 * getRawY. For example, a 600x120 button at (40, 1700) gives the rectangle 40,1700 to
	 * 640,1820.
	 */
	private void getVoiceBtnPosition() {
		int[] location = new int[2];
		voiceButton.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		mVoiceButtonArea = new Rect();
		mVoiceButtonArea.left = x;
		mVoiceButtonArea.top = y;
		mVoiceButtonArea.right = x + voiceButton.getWidth();
		mVoiceButtonArea.bottom = y + voiceButton.getHeight();
	}

	/**
	 * Only the left, right and top edges are tested. With the rectangle above, a touch at (300,
	 * 1900) counts as inside, while (300, 1600) counts as outside.
	 */
	private boolean isTouchInVoiceButtonArea(MotionEvent motionEvent) {
		boolean isArea = false;

		int touchx = (int) motionEvent.getRawX();
		int touchy = (int) motionEvent.getRawY();
		if (touchx >= mVoiceButtonArea.left && touchx <= mVoiceButtonArea.right
				&& touchy >= mVoiceButtonArea.top) {
			isArea = true;
			Log.i("setOnTouchListener", "MotionEvent  in area");
		} else {
			Log.i("setOnTouchListener", "MotionEvent out area");

		}

		return isArea;
	}

	private void initListeners() {
		switchVoiceBtn.setOnClickListener(this);
		smileBtn.setOnClickListener(this);
		funBtn.setOnClickListener(this);
		editText.setOnClickListener(this);

		voiceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				boolean isconsume = false;
				int action = motionEvent.getAction();
				Log.i("setOnTouchListener", "onTouch");
				// With no touch listener registered nothing is consumed and false is returned, so
				// the press has no effect.
				if (mSendVoiceTouchLisrener != null) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						setVoiceButtonPressed();
						Log.i("setOnTouchListener", "MotionEvent.ACTION_DOWN");
						mIsLastInArea = true;
						// Recomputing the area on each press keeps it current if the layout has
						// moved since the last press.
						getVoiceBtnPosition();
						isconsume = true;
						mSendVoiceTouchLisrener.onStart();
						// Stops parents such as scrolling containers from taking over the gesture,
						// so move and up events keep arriving here.
						voiceButton.getParent()
								.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_MOVE: {
						Log.i("setOnTouchListener", "MotionEvent.ACTION_MOVE");
						isconsume = true;
						boolean iscurrentin = isTouchInVoiceButtonArea(motionEvent);
						// Callbacks fire only on a change: inside to outside calls onPreCancle and
						// outside to inside calls onReBack. Staying on the same side calls
						// nothing.
						if (mIsLastInArea) {
							if (!iscurrentin) {
								mSendVoiceTouchLisrener.onPreCancle();
							}
						} else {
							if (iscurrentin) {
								mSendVoiceTouchLisrener.onReBack();
							}
						}

						mIsLastInArea = iscurrentin;

						break;
					}

					case MotionEvent.ACTION_UP:
						Log.i("setOnTouchListener", "MotionEvent.ACTION_UP");
						isconsume = true;
						// The release position decides the outcome: inside finishes, outside
						// cancels.
						if (isTouchInVoiceButtonArea(motionEvent)) {
							mSendVoiceTouchLisrener.onSucessFinish();
						} else {
							mSendVoiceTouchLisrener.onCancle();
						}

						mIsLastInArea = false;
						voiceButton.getParent()
								.requestDisallowInterceptTouchEvent(false);
						setVoiceButtonNormal();
						break;

					case MotionEvent.ACTION_CANCEL:
						isconsume = true;
						// A system cancel always reports onCancle, whatever the finger position.
						mSendVoiceTouchLisrener.onCancle();
						mIsLastInArea = false;
						voiceButton.getParent()
								.requestDisallowInterceptTouchEvent(false);
						setVoiceButtonNormal();
						break;

					}
				}

				return isconsume;
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.v(TAG, "s = " + s.toString() + "start = " + start
						+ "count = " + count + "after = " + after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.v(TAG, "s = " + s.toString() + "start = " + start
						+ "before = " + before + "count = " + count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.v(TAG, "s = " + s.toString());
				// The send button shows only when the text has at least one non-whitespace
				// character. Two spaces hide it; " a" shows it.
				if (s.toString().trim().length() >= 1) {
					sendButton.setVisibility(View.VISIBLE);
				} else {
					sendButton.setVisibility(View.GONE);
				}

			}

		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus acts like clicking the field: it notifies the edit listener,
				// restores text mode and closes every panel flag. Losing focus does nothing.
				if (hasFocus) {
					editOnClickListener.onClick(v);
					resetView();
					isSmileViewOpen = false;
					isFunViewOpen = false;
					isVoiceViewOpen = false;
				}
			}
		});
	}

	/**
	 * true shows the voice button in place of the edit text and selects the switch. false goes
	 * through resetView, which restores text mode and clears all selection.
	 */
	public void showVoiceView(boolean isVoice) {
		if (isVoice) {
			switchVoiceBtn.setSelected(true);
			voiceButton.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
		} else {
			resetView();
		}
	}

	/**
	 * Clears the selection of all three toggle buttons and shows the edit text. Callers set the
	 * selection they want afterwards.
	 */
	private void resetView() {
		switchVoiceBtn.setSelected(false);
		voiceButton.setVisibility(View.GONE);
		editText.setVisibility(View.VISIBLE);
		smileBtn.setSelected(false);
		funBtn.setSelected(false);
	}

	@Override
	public void onClick(View v) {

		/**
		 * 表情按钮
		 */
		if (v.getId() == R.id.talking_send_smile_button) {
			// Reset runs first so selection left by other branches is cleared before this button's
			// state is set.
			resetView();
			inputMethodManager.hideSoftInputFromWindow(
					SendToolBar.this.getWindowToken(), 0);
			isFunViewOpen = false;
			isVoiceViewOpen = false;

			// A second press on an open smile panel closes it, refocuses the edit text and calls
			// KeyboardUtil.showOrDismissKeyboard. The listener is called either way, after v's
			// selected state has been updated.
			if (isSmileViewOpen) {
				isSmileViewOpen = false;
				editText.requestFocus();
				KeyboardUtil.showOrDismissKeyboard();
				v.setSelected(false);
			} else {
				isSmileViewOpen = true;
				v.setSelected(true);
			}

			smileOnClickListener.onClick(v);
		}

		/**
		 * 加号
		 */
		else if (v.getId() == R.id.talking_send_fun) {
			resetView();
			inputMethodManager.hideSoftInputFromWindow(
					SendToolBar.this.getWindowToken(), 0);
			isSmileViewOpen = false;
			isVoiceViewOpen = false;

			// Toggles like the smile branch, but closing does not restore focus or the keyboard.
			if (isFunViewOpen) {
				isFunViewOpen = false;
				v.setSelected(false);
			} else {
				isFunViewOpen = true;
				v.setSelected(true);
			}

			funOnClickListener.onClick(v);
		}

		/**
		 * 语音
		 */
		else if (v.getId() == R.id.talking_switch_voice) {
			resetView();
			inputMethodManager.hideSoftInputFromWindow(
					SendToolBar.this.getWindowToken(), 0);
			isSmileViewOpen = false;
			isFunViewOpen = false;

			if (isVoiceViewOpen) {
				isVoiceViewOpen = false;
				v.setSelected(false);
			} else {
				isVoiceViewOpen = true;
				v.setSelected(true);
			}

			// resetView already cleared the switch, so the selection set just above decides the
			// mode. The first press selects it and shows the voice button; the next press
			// deselects it and shows the text field.
			showVoiceView(v.isSelected());

			voiceOnClickListener.onClick(v);
		}

		else if (v.getId() == R.id.talking_edit_text) {
			// The listener is notified before the bar is reset and all flags are cleared.
			editOnClickListener.onClick(v);

			resetView();
			isSmileViewOpen = false;
			isFunViewOpen = false;
			isVoiceViewOpen = false;
		}

	}

	public void setFunOnClickListener(OnClickListener funOnClickListener) {
		this.funOnClickListener = funOnClickListener;
	}

	public void setSmileOnClickListener(OnClickListener sendSmileListener) {
		this.smileOnClickListener = sendSmileListener;
	}

	public void setVoiceOnClickListener(
			OnClickListener sendVoiceButtonListener) {
		this.voiceOnClickListener = sendVoiceButtonListener;
	}

	public void setEditTextOnClickListener(OnClickListener editListener) {
		this.editOnClickListener = editListener;
	}

	public void setText(String content) {
		editText.setText(content);
	}

	public String getText() {
		// Returns the text untrimmed, unlike the trimmed check that controls the send button.
		return editText.getText().toString();
	}

	public void setSendTextMessageListener(OnClickListener sendListener) {
		sendButton.setOnClickListener(sendListener);
	}

	/**
	 * Affects only the switch button; the voice button's visibility is set by showVoiceView.
	 */
	public void setVoiceBtnVisibility(int visibility) {
		switchVoiceBtn.setVisibility(visibility);
	}
}
