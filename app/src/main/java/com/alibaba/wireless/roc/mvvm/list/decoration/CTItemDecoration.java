/*
 * Draws configurable horizontal bars above and below list items, driven by each component's style.
 * For each item, DividerBuilder turns the style of its RocComponent into a Divider. getItemOffsets
 * reserves top and bottom space equal to the line widths, and onDraw paints each line into that
 * space as a filled rectangle. Both paths map a view to a component by its layout position minus
 * the TRecyclerView header count. Both require the parent to be a TRecyclerView whose adapter is,
 * or wraps, a RocBaseAdapter.
 */
package com.alibaba.wireless.roc.mvvm.list.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class CTItemDecoration extends RecyclerView.ItemDecoration {

	private static transient ISurgeon $surgeonFlag;
	private Context mContext;
	/**
	 * Shared fill paint; its color is set again before every rectangle.
	 */
	private Paint mPaint;

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, canvas, parent, state});
			return;
		}

		super.onDraw(canvas, parent, state);
		RocBaseAdapter adapter = getAdapter(parent);
		if (null == adapter) {
			return;
		}
		List<RocUIComponent> components = adapter.getComponents();
		if (components == null) {
			return;
		}

		// Only attached children are visited, and the Divider is rebuilt from the style for each
		// child on every draw.
		for (int i = 0, size = parent.getChildCount(); i < size; i++) {
			View child = parent.getChildAt(i);
			if (child != null) {
				// Header views give negative indexes and are skipped below.
				int index = parent.getChildLayoutPosition(child) - ((TRecyclerView) parent).getHeaderViewsCount();
				if (index < 0 || index >= components.size()) {
					continue;
				}
				RocComponent rocComponent = components.get(index).mRocComponent;
				Divider divider = null;
				if (rocComponent != null) {
					divider = DividerBuilder.build(rocComponent.getStyle());
				}
				if (divider != null) {
					if (divider.getTop() != null) {
						drawChildHorizontal(
								child,
								canvas,
								true,
								divider.getTop().color,
								divider.getTop().width,
								divider.getTop().paddingStart,
								divider.getTop().paddingEnd);
					}
					if (divider.getBottom() != null) {
						drawChildHorizontal(
								child,
								canvas,
								false,
								divider.getBottom().color,
								divider.getBottom().width,
								divider.getBottom().paddingStart,
								divider.getBottom().paddingEnd);
					}
				}
			}
		}
	}

	public CTItemDecoration(Context context) {
		this.mContext = context;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
	}

	private void drawChildHorizontal(
			View child, Canvas canvas, boolean isTop, @ColorInt int color, int height, int padingRight, int padingLeft) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "2")) {
			surgeon.surgeon$dispatch("2", new Object[]{this, child, canvas, Boolean.valueOf(isTop), Integer.valueOf(color), Integer.valueOf(height), Integer.valueOf(padingRight), Integer.valueOf(padingLeft)});
			return;
		}

		// A zero color, which includes a missing or unparseable color string, draws nothing,
		// though getItemOffsets still reserves the space.
		if (color == 0) {
			return;
		}
		// The callers pass a line's paddingStart as padingRight and its paddingEnd as padingLeft.
		// A non-positive value extends that edge outward by the line height, and a positive value
		// pulls it inward. Example: a child spanning 0 to 300 with no margins, height 2,
		// padingRight 0 and padingLeft 10 gives left -2 and right 290.
		if (padingRight <= 0) {
			padingRight = -height;
		}
		if (padingLeft <= 0) {
			padingLeft = height;
		} else {
			padingLeft = -padingLeft;
		}
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
		int left, right;
		int top, bottom;
		// A top line ends at the child's top margin edge and grows upward by height; a bottom line
		// starts at the bottom margin edge and grows downward. Both match the space getItemOffsets
		// reserved.
		if (isTop) {
			left = child.getLeft() - params.leftMargin + padingRight;
			right = child.getRight() + params.rightMargin + padingLeft;
			bottom = child.getTop() - params.topMargin;
			top = bottom - height;

		} else {
			left = child.getLeft() - params.leftMargin + padingRight;
			right = child.getRight() + params.rightMargin + padingLeft;
			top = child.getBottom() + params.bottomMargin;
			bottom = top + height;
		}
		mPaint.setColor(color);
		canvas.drawRect(left, top, right, bottom, mPaint);
	}


	private RocBaseAdapter getAdapter(RecyclerView parent) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "4")) {
			return (RocBaseAdapter) surgeon.surgeon$dispatch("4", new Object[]{this, parent});
		}

		// A HeaderViewAdapter is unwrapped, but its wrapped adapter is cast without a check, so it
		// must be a RocBaseAdapter.
		TRecyclerView TRecyclerView = (TRecyclerView) parent;
		if (TRecyclerView.getAdapter() instanceof TRecyclerView.HeaderViewAdapter) {
			return (RocBaseAdapter) ((TRecyclerView.HeaderViewAdapter) TRecyclerView.getAdapter()).getWrappedAdapter();
		} else if (TRecyclerView.getAdapter() instanceof RocBaseAdapter) {
			return (RocBaseAdapter) TRecyclerView.getAdapter();
		}
		return null;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "3")) {
			surgeon.surgeon$dispatch("3", new Object[]{this, outRect, view, parent, state});
			return;
		}

		// Views marked GONE reserve no divider space.
		if (view.getVisibility() == View.GONE || parent == null) {
			return;
		}
		int index = parent.getChildLayoutPosition(view) - ((TRecyclerView) parent).getHeaderViewsCount();
		RocBaseAdapter adapter = getAdapter(parent);
		if (index < 0 || null == adapter) {

			return;
		}
		List<RocUIComponent> components = adapter.getComponents();
		if (components == null || index >= components.size() || index < 0) {
			return;
		}
		RocComponent rocComponent = components.get(index).mRocComponent;
		Divider divider = null;
		if (rocComponent != null) {
			divider = DividerBuilder.build(rocComponent.getStyle());
		}
		// Example: a style giving a 1 px top line and no bottom line sets top 1 and bottom 0; left
		// and right are always 0.
		outRect.set(0, ((divider == null || divider.getTop() == null) ? 0 : divider.getTop().width), 0, ((divider == null || divider.getBottom() == null) ? 0 : divider.getBottom().width));
	}
}
