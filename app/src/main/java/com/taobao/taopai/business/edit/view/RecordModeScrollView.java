/*
 * Shows a horizontal strip of mode labels (TextViews in a horizontal RadioGroup), colours the
 * checked one and scrolls it to the screen centre. initView must be called with the labels before
 * setMode or any click; loadMode then builds one TextView per label, using the label's index as
 * its id, and precomputes the scroll offsets. Clicks and setMode share mCheckedId, recolour the
 * labels through setViewChecked and call smoothScrollTo with the stored offset; clicks also report
 * the mode to the tracking util and the listener. With exactly two labels on first install, a tip
 * bubble is added to the window above the second label and removed later.
 */
package com.taobao.taopai.business.edit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.HashMap;

public class RecordModeScrollView extends HorizontalScrollView {

	/**
	 * Value is in dp; half of it goes on each side of every label.
	 */
	private final static int ITEM_PADDING = 30;

	/**
	 * Width of the previous label, carried between loop passes to add up the centre-to-centre
	 * distances.
	 */
	int mLastviewWidth;
	/**
	 * Index of the checked label; starts at 0, which matches setViewChecked(0) in loadMode.
	 */
	int mCheckedId;
	private Context mContext;

	private int mColorSelected;
	private int mColorUnSelected;

	private RadioGroup mRadioGroup;

	private RecodeModeScrollListener listener;
	private TextView viewTips;

	/**
	 * Maps label text to a tracking key; a label missing from the map passes null to onSwitchMode.
	 */
	private static HashMap<String, String> modeText2TrackStr = new HashMap<String, String>();

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
		modeText2TrackStr.put("自由拍摄", "ziyou");
		modeText2TrackStr.put("问答拍摄", "wenda");
		modeText2TrackStr.put("模板拍摄", "moban");
	}

	public interface RecodeModeScrollListener {
		void itemCentered(int id);
	}

	public void setRecordModeListener(RecodeModeScrollListener listener) {
		this.listener = listener;
	}

	public RecordModeScrollView(Context context) {
		super(context);
		mContext = context;
	}

	public RecordModeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public RecordModeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void initView(final String[] data) {
		mColorSelected = getResources().getColor(android.R.color.white);
		mColorUnSelected = getResources().getColor(R.color.taopai_white_2percent);
		this.setHorizontalScrollBarEnabled(false);
		mRadioGroup = new RadioGroup(getContext());
		FrameLayout.LayoutParams radioLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		radioLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		addView(mRadioGroup, radioLayoutParams);
		loadMode(data);
		mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
	}

	/**
	 * Half the first label's width plus the full widths of the later labels; with widths 100, 80,
	 * 120 this gives 50, 130, 250.
	 */
	int[] itemScrollSumLength;
	/**
	 * Scroll x that brings label i to the centre: the running sum of centre-to-centre distances.
	 * With widths 100, 80, 120 this gives 0, 90, 190.
	 */
	int[] itemSumLength;

	private void loadMode(String[] data) {
		// Labels are built only when the group is empty.
		if (mRadioGroup.getChildCount() == 0) {
			mLastviewWidth = 0;
			final int iniPadding = TPViewUtil.dip2px(getContext(), ITEM_PADDING);
			final int count = data.length;
			itemSumLength = new int[count];
			itemScrollSumLength = new int[count];
			for (int i = 0; i < count; i++) {
				final TextView view = new TextView(getContext());
				view.setText(data[i]);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
						TPViewUtil.dip2px(getContext(), 30));
				if (i == 0) { // first edge
					// Pushes the first label's centre to about mid-screen, so a scroll of 0
					// centres it.
					params.leftMargin = TPViewUtil.getScreenWidth(mContext) / 2 - TPViewUtil.getTextViewWidth(view) / 2
							- iniPadding / 2;
				} else if (i == count - 1) {
					// Margin lets the last label scroll as far as the centre.
					params.rightMargin = TPViewUtil.getScreenWidth(mContext) / 2
							- TPViewUtil.getTextViewWidth(view) / 2;
				}
				params.gravity = Gravity.CENTER;
				int padding = iniPadding / 2;
				view.setPadding(padding, 0, padding, 0);
				// The id doubles as an index into itemSumLength and into getChildAt, so it must
				// equal the child's position.
				view.setId(i);
				mRadioGroup.addView(view, params);
				int viewWidth = TPViewUtil.getTextViewWidth(view);

				itemSumLength[i] = i == 0 ? 0 : itemSumLength[i - 1] + viewWidth / 2 + mLastviewWidth / 2;
				itemScrollSumLength[i] = i == 0 ? viewWidth / 2 : itemScrollSumLength[i - 1] + viewWidth;
				mLastviewWidth = viewWidth;

				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final int id = v.getId();
						setViewChecked(v.getId());
						mCheckedId = id;

						// Clicking the label at index 1 removes the tip bubble.
						if (mCheckedId == 1) { // 点击了问答拍摄，就隐藏掉新手tips
							hideFirstTips();
						}

						int position = itemSumLength[mCheckedId];
						// Tracking errors are swallowed so that scrolling and the listener
						// callback still run.
						try {
							TextView checkText = (TextView) mRadioGroup.getChildAt(mCheckedId);
							CharSequence text = checkText.getText();
							TPUTUtil.onSwitchMode(modeText2TrackStr.get(text.toString()));
						} catch (Throwable e) {
							e.toString();
						}
						smoothScrollTo(position, 0);
						if (listener != null) {
							listener.itemCentered(mCheckedId);
						}
					}
				});
			}
			setViewChecked(0);
			// Requires the context to be an Activity; any other context fails at the cast on the
			// next line.
			if (count == 2 && ScreenUtils.firstInstall(getContext())) {
				// only when row is 2 and first install can show the tips
				ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();

				// 创建一个textview
				viewTips = new TextView(getContext());
				final int width = TPViewUtil.dip2px(getContext(), 69);
				final int height = TPViewUtil.dip2px(getContext(), 22);
				ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(width, height);
				viewTips.setLayoutParams(params1);
				decorView.addView(viewTips);
				viewTips.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tp_qna_tips));
				viewTips.setText(getContext().getResources().getString(R.string.tp_qan_first_tips));
				viewTips.setTextColor(Color.parseColor("#FFFFFF"));
				viewTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
				viewTips.setGravity(Gravity.CENTER_HORIZONTAL);
				final View base = mRadioGroup.getChildAt(1);

				base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Once the tip is removed this returns early, but the listener stays
						// registered.
						if (viewTips == null) {
							return;
						}
						final int[] searchButtonLocation = new int[2];
						base.getLocationInWindow(searchButtonLocation);
						// Centres the tip over label 1 and puts its bottom 2 px above that label.
						// With the label at x=300, width 100 and a tip width of 138 px: left =
						// 300+50-69 = 281.
						int left = searchButtonLocation[0] + base.getWidth() / 2 - width / 2;
						int top = searchButtonLocation[1] - height - 2;
						viewTips.layout(left, top, left + width, top + height);
					}
				});

				// Removes the tip after 5 seconds if no click has removed it first.
				viewTips.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideFirstTips();
					}
				}, 5000);
			}
		}
	}

	/**
	 * Unlike a click, this neither tracks the mode nor calls the listener; id must be below the
	 * label count.
	 */
	public void setMode(int id) {
		if (id == mCheckedId) {
			return;
		}
		setViewChecked(id);

		final int selectedIndex = id;
		mCheckedId = selectedIndex;
		int position = itemSumLength[mCheckedId];
		smoothScrollTo(position, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private void hideFirstTips() {
		// The guard makes a second call harmless, for example when the timer fires after a click
		// has already removed the tip.
		if (viewTips != null && viewTips.getParent() != null) {
			((ViewGroup) viewTips.getParent()).removeView(viewTips);
			viewTips = null;
		}
	}

	/**
	 * Assumes every child of the group is a TextView.
	 */
	private void setViewChecked(int id) {
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {

			if (i == id) {
				((TextView) mRadioGroup.getChildAt(i)).setTextColor(mColorSelected);
			} else {
				((TextView) mRadioGroup.getChildAt(i)).setTextColor(mColorUnSelected);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The view does not act on touches it receives, so drags delivered to it don't scroll it;
		// the scroll position changes through smoothScrollTo.
		return false;
	}

}
