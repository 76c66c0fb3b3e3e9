/*
 * Builds one row of the popup menu in code: a white horizontal strip 51dp high holding an 18dp
 * icon and a 16sp dark label, both centred vertically. Every constructor runs the same setup.
 * setMenuRelativeDatas must be called afterwards to fill the row from a MenuModle and to wire its
 * click to the owning MenuView. On click, that MenuView is closed before the chosen item is
 * reported.
 */
package com.alibaba.wireless.windvane.winport.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

/**
 * 单个菜单item视图布局
 */
public class MenuItemView extends LinearLayout {

	/**
	 * Filled either from a remote image through ImageService or from a drawable resource;
	 * otherwise it is left blank.
	 */
	private AlibabaImageView	mIcon;
	private TextView mLable;

	public MenuItemView(Context context) {
		super(context);
		initViews(context);
	}


	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Clearing children first keeps the row at exactly icon then label. The 51dp row height set
	 * here is the value MenuView repeats, plus a 1px divider, when it sizes the popup.
	 */
	private void initViews(Context context) {
		this.removeAllViews();
		setBackgroundColor(Color.WHITE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				ConvertHelper.dpToPx(context, 51));
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(layoutParams);

		LayoutParams leftIconLayoutParams = new LayoutParams(ConvertHelper.dpToPx(context, 18),
				ConvertHelper.dpToPx(context, 18));
		leftIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		leftIconLayoutParams.setMargins(ConvertHelper.dpToPx(context, 14), 0, 0, 0);
		mIcon = new AlibabaImageView(context);
		mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mIcon, leftIconLayoutParams);

		LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelLayoutParams.setMargins(ConvertHelper.dpToPx(context, 10), 0, 0, 0);
		labelLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		mLable = new TextView(context);
		mLable.setTextColor(0xff333333);
		mLable.setTextSize(16);
		addView(mLable, labelLayoutParams);
	}


	/**设置item 相关属性
	 *
	 * @param menuModle
	 */
	public void setMenuRelativeDatas(final MenuModle menuModle, final MenuView menuView) {
		if (menuModle == null) {
			throw new NullPointerException("menuModle is null");
		}
		mLable.setText(menuModle.getLabel());

		// Integer.MIN_VALUE in getIconRes means no resource. The remote image is used only when
		// there is no resource and the icon string is non-empty. The resource is used only when
		// one is set and the icon string is empty. If both are set, or neither, the icon stays
		// blank. For example, a model with a resource id and a null icon takes the second branch.
		if (menuModle.getIconRes() == Integer.MIN_VALUE && !TextUtils.isEmpty(menuModle.getIcon())) {
			// If no ImageService is registered, the icon is silently left empty.
			ImageService imageService = ServiceManager.get(ImageService.class);
			if (imageService != null) {
				imageService.bindImage(mIcon, menuModle.getIcon());
			}
		} else if (menuModle.getIconRes() != Integer.MIN_VALUE && TextUtils.isEmpty(menuModle.getIcon())) {
			mIcon.setImageResource(menuModle.getIconRes());
		}

		// This replaces any earlier listener, so calling the method again rebinds the row to the
		// new model.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null menuView the click does nothing at all. Otherwise the popup is
				// dismissed first, then the callback gets the model carrying the index MenuView
				// assigned.
				if (menuView != null) {
					menuView.dismiss();
					if (menuView.getMenuItemClick() != null) {
						menuView.getMenuItemClick().OnMenuItemClick(menuModle);
					}
				}

			}
		});
	}

}
