/*
 * Base activity for tribe screens. During onCreate it asks the advice system for the common-widget
 * advice and keeps it only if it is a CustomCommonWidgetAdvice. The title-theme methods do nothing
 * when no such advice was found. registerAdvice is deliberately empty.
 */
package com.alibaba.mobileim;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.widget.CustomCommonWidgetAdvice;
import com.alibaba.mobileim.kit.chat.widget.YWTitleBarTheme;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeBaseActivity extends IMBaseActivity implements Pointcut {

	/**
	 * Null until onCreate finds a matching advice, and stays null when initAdvice returns some
	 * other type or null.
	 */
	protected CustomCommonWidgetAdvice mCommonWidgetAdvice;

	static {
		ReportUtil.addClassCallTime(2067635334);
		ReportUtil.addClassCallTime(1126836199);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass onCreate runs first, so the advice lookup sees an initialised activity.
		super.onCreate(savedInstanceState);
		BaseAdvice baseAdvice = AdviceObjectInitUtil.initAdvice(PointCutEnum.COMMON_WIDGET_POINTCUT, this);
		if (baseAdvice instanceof CustomCommonWidgetAdvice) {
			mCommonWidgetAdvice = (CustomCommonWidgetAdvice) baseAdvice;
		}
	}

	/**
	 * Queries the title-bar theme from the advice; it returns early without the advice and does
	 * not use the returned theme.
	 */
	protected void setTitleTheme() {
		if (mCommonWidgetAdvice == null) {
			return;
		}
		mCommonWidgetAdvice.getTitleBarTheme();
	}

	public void setTitleTheme(View titleView) {
		if (mCommonWidgetAdvice == null) {
			return;
		}

		mCommonWidgetAdvice.getTitleBarTheme();
		
	}
	
	/**
	 * A non-zero drawable id takes priority: text colour and size are applied only when the
	 * drawable id is 0, and 0 in any field means unset.
	 */
	private void setTitleItem(YWTitleBarTheme.YWTitleBarItem titleBarItem, TextView titleText, boolean isUsedDrawable) {
		if (titleBarItem != null) {
            if (titleBarItem.getDrawableId() != 0) {
                // When true, the drawable goes on the left of the text, with the item's left
                // margin as padding; otherwise the drawable becomes the background.
                if (isUsedDrawable) {
                    titleText.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(titleBarItem.getDrawableId()), null, null, null);
                    titleText.setPadding(titleBarItem.getMarginLeft(), 0, 0, 0);
                } else {
                    titleText.setBackgroundResource(titleBarItem.getDrawableId());
                }
            } else {
                if (titleBarItem.getTextColorId() != 0) {
                    titleText.setTextColor(this.getResources().getColor(titleBarItem.getTextColorId()));
                }
                if (titleBarItem.getTextSize() != 0) {
                    titleText.setTextSize(titleBarItem.getTextSize());
                }
            }
        }
	}


	@Override
	public void registerAdvice(Advice advice) {
		//do nothing
	}
}
