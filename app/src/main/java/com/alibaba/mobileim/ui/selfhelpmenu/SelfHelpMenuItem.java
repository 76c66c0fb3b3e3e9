/*
 * A single entry for SelfHelpMenuBar. It inflates a fixed layout with a text view and a
 * notification marker, shows a BaseMenuItem's title and marker state, and reports taps on the text
 * along with that item. The constructor inflates first and then applies text colour and size from
 * XML attributes, falling back to app resources. The bar builds these views in code, so there the
 * resource defaults apply.
 */
package com.alibaba.mobileim.ui.selfhelpmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 智能问答中底部menu的某一项，如果需要底部menu中任意一项是这个东西，无法支持定制，也不要改样式，只允许字体颜色修改
 */
public class SelfHelpMenuItem extends FrameLayout
		implements View.OnClickListener {
    private int defaultTextColor;
    private int defaultTextSize;
	private View container;
	private TextView textView;
	private View notify;
	private ColorStateList colorStateList;
	private int textColor;
	private int textSize;

	private BaseMenuItem baseMenuItem;
	private SelfHelpMenuBar.OnMenuItemClickListener onMenuItemClickListener;

	static {
		ReportUtil.addClassCallTime(-2094332241);
		ReportUtil.addClassCallTime(-1201612728);
	}

	public SelfHelpMenuItem(Context context) {
		this(context, null);
	}

	public SelfHelpMenuItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelfHelpMenuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        // Must run before the styling below, which uses textView.
        initViews();

        defaultTextColor = getResources().getColor(R.color.aliwx_color_gray_01);
        defaultTextSize = (int)getResources().getDimension(R.dimen.aliwx_second_text_size);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelfHelpMenuItem, defStyle, 0);

		// A colour state list attribute is used as it is; without one, the text gets the resource
		// default colour.
		ColorStateList state = typedArray.getColorStateList(R.styleable.SelfHelpMenuItem_menuItemTextColor);
		if(state == null) {
			textView.setTextColor(defaultTextColor);
		} else {
            textView.setTextColor(state);
        }

		// The size is read in pixels and applied as pixels.
		int textSize = (int)typedArray.getDimension(
                R.styleable.SelfHelpMenuItem_menuItemTextSize, defaultTextSize);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        typedArray.recycle();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Attached to this FrameLayout, so the returned view is this item itself, and the lookups
		// search its children.
		container = LayoutInflater.from(getContext()).inflate(R.layout.self_help_menu_layout, this, true);
		textView = (TextView) container.findViewById(R.id.self_help_menu_text);
		// Only the text view is clickable, so taps elsewhere in the item do not reach onClick.
		textView.setOnClickListener(this);
		notify = container.findViewById(R.id.self_help_menu_notify);
	}

	public void setTextColor(int color) {
		textColor = color;
		textView.setTextColor(color);
	}

	/**
	 * TextView.setTextSize(float) takes sp, while the constructor applies its size in pixels.
	 */
	public void setTextSize(int size) {
		textSize = size;
		textView.setTextSize(size);
	}

	public void setColorStateList(ColorStateList stateList) {
		colorStateList = stateList;
		textView.setTextColor(stateList);
	}

	/**
	 * 控制notify显示与消除
	 *
	 * @param visibility 各取值及其含义请参见{@link View#VISIBLE}、{@link View#INVISIBLE}、{@link View#GONE}
	 */
	public void changeNotifyVisibility(int visibility) {
		// Any other value is ignored.
		if(visibility == View.VISIBLE || visibility == View.INVISIBLE
				|| visibility == View.GONE) {
			notify.setVisibility(visibility);
		}
	}

	/**
	 * 初始化menu项
	 *
	 * @param menuItemInfo menu项的具体信息
	 */
	public void init(BaseMenuItem menuItemInfo) {
		this.baseMenuItem = menuItemInfo;
		textView.setText(menuItemInfo.getTitle());

		// INVISIBLE rather than GONE keeps the marker's space, so an item's size does not depend
		// on whether its marker shows.
		if(menuItemInfo.isShouldNotify()) {
			notify.setVisibility(View.VISIBLE);
		} else {
			notify.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置menu项被点击时候的回调
	 *
	 * @param listener menu项被点击时候的回调
	 */
	public void setOnMenuItemClickListener(SelfHelpMenuBar.OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		// Passes whichever item init last stored, or null if init has not run; with no listener
		// set, the tap is dropped.
		if(onMenuItemClickListener != null) {
			onMenuItemClickListener.onClick(baseMenuItem);
		}
	}

	public TextView getTextView() {
		return textView;
	}
}
