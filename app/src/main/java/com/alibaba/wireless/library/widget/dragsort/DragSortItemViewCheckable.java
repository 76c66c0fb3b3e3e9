/*
 * Lets a drag-sort list row act as Checkable by forwarding isChecked, setChecked and toggle to its
 * first child view when that child is Checkable.
 */
package com.alibaba.wireless.library.widget.dragsort;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import com.pnf.dex2jar3;

/*
 * A DragSortItemView which implements Checkable
 * 
 * It assumes it only has one child which it delegate to
 */
public class DragSortItemViewCheckable extends DragSortItemView implements Checkable {

	public DragSortItemViewCheckable(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		View child = getChildAt(0);
		if (child instanceof Checkable) {
			return ((Checkable) child).isChecked();
		}
		// A row with no child, or whose first child is not Checkable, always reports unchecked.
		return false;
	}

	@Override
	public void setChecked(boolean checked) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		View child = getChildAt(0);
		// In that case setting or toggling does nothing, so the checked state is held only by the
		// child.
		if (child instanceof Checkable) {
			((Checkable) child).setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		View child = getChildAt(0);
		if (child instanceof Checkable) {
			((Checkable) child).toggle();
		}
	}

}
