package com.alipay.android.app.template.view.widget.draglist;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import com.alibaba.wireless.library.widget.dragsort.DragSortItemView;

/**
 * A {@link DragSortItemView} that implements
 * {@link android.widget.Checkable}. The Checkable interface is
 * forwarded to the first child of this view if that child implements
 * Checkable (which will likely be a CheckBox).
 */
public class DragSortItemViewCheckable extends
		DragSortItemView implements Checkable {
	public DragSortItemViewCheckable(Context c) {
		super(c);
	}

	/**
	 * Reports unchecked when the first child is missing or is not Checkable, so state only lives
	 * in that child.
	 */
	@Override
	public boolean isChecked() {
		View child = getChildAt(0);
		if (child instanceof Checkable) {
			return ((Checkable) child).isChecked();
		}

		return false;
	}

	/**
	 * Silently does nothing when there is no Checkable first child; the value is not stored here.
	 */
	@Override
	public void setChecked(boolean checked) {
		View child = getChildAt(0);
		if (child instanceof Checkable) {
			((Checkable) child).setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		View child = getChildAt(0);
		if (child instanceof Checkable) {
			((Checkable) child).toggle();
		}
	}
}
