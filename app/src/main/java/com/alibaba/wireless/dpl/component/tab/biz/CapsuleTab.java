/*
 * Shows a horizontally scrolling row of pill-shaped text items, one per JSONObject, each labelled
 * with its "tabName" field. setData rebuilds the row inside a single horizontal LinearLayout. Taps
 * and selectCapsuleTab both go through responseOnCapsuleTabClick, which makes that item the only
 * selected one, scrolls it into view and reports it to the listener. The report also carries the
 * selected tab position of the DPLTabLayout given by setDPLTabLayout. That layout must be set
 * before a selection reaches a registered listener, since it is dereferenced there.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

public class CapsuleTab extends HorizontalScrollView {
    /**
     * When this hook reports support for a method's key, the call goes to surgeon$dispatch and the
     * method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * This is the only child of the scroll view, so every item lives here and a child index equals
     * the item position.
     */
    private LinearLayout container;
    private List<JSONObject> datas;
    private DPLTabLayout mParentDPLLayout;
    private OnCapsuleTabClickListener onCapsuleTabClickListener;

    public CapsuleTab(Context context) {
        this(context, null, 0);
    }

    public CapsuleTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CapsuleTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // The row wraps its content in width, so it can grow past the viewport and scroll; its
        // height is fixed at 36.75dp.
        this.addView(container, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dp2px(36.75F));
    }

    private void resetSelectState(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, position});
            return;
        }
        // The loop skips position so the tapped item isn't toggled, since the caller selects it
        // right after.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (i != position) {
                View view = container.getChildAt(i);
                view.setSelected(false);
            }
        }
    }

    public interface OnCapsuleTabClickListener {
        void onCapsuleTabClick(int tabPosition, int capsuleTabPos);
    }

    private void responseOnCapsuleTabClick(View v, int capsuleTabPos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, v, capsuleTabPos});
            return;
        }
        // An already selected item is ignored, so repeated taps or selectCapsuleTab calls on it
        // don't notify the listener again.
        if (!v.isSelected()) {
            resetSelectState(capsuleTabPos);
            v.setSelected(true);
            scrollToTab(v);
            final OnCapsuleTabClickListener listener = onCapsuleTabClickListener;
            if (listener != null) {
                listener.onCapsuleTabClick(mParentDPLLayout.getSelectedTabPosition(), capsuleTabPos);
            }
        }
    }

    public void scrollToTab(View tab) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, tab});
            return;
        }
        if (tab != null) {
            // Example with width 300 and scrollX 100, so the visible range is 100..400. A tab at
            // 350..450 ends past 400, so the view scrolls to 450 - 300 = 150 to align its right
            // edge. A tab at 50..150 starts before 100, so the view scrolls to its left edge, 50.
            // A tab that is fully visible causes no scroll.
            int scrollPos = tab.getLeft();
            int notScrollRange = this.getWidth() + getScrollX();
            if (notScrollRange < tab.getRight()) {
                scrollPos = tab.getRight() - this.getWidth();
                this.scrollTo(scrollPos, this.getBottom());
            } else if (getScrollX() > tab.getLeft()) {
                this.scrollTo(scrollPos, this.getBottom());
            }
        }
    }

    /**
     * @param capsuleTabPos 选中的胶囊位置
     */
    public void selectCapsuleTab(int capsuleTabPos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, capsuleTabPos});
            return;
        }
        // Out-of-range positions are ignored, which includes every position when the row is empty.
        if (capsuleTabPos >= 0 && capsuleTabPos < container.getChildCount()) {
            responseOnCapsuleTabClick(container.getChildAt(capsuleTabPos), capsuleTabPos);
        }

    }

    public void setDPLTabLayout(DPLTabLayout dplTabLayout) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, dplTabLayout});
            return;
        }
        mParentDPLLayout = dplTabLayout;
    }

    public void setData(final List<JSONObject> newDatas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, newDatas});
            return;
        }
        // This checks identity only, so passing the same list after changing its contents does not
        // rebuild the items.
        if (datas == newDatas) {
            return;
        }
        datas = newDatas;
        // All old items are removed, so after a rebuild no item is selected until a tap or a
        // selectCapsuleTab call.
        container.removeAllViews();
        if (null != datas && !datas.isEmpty()) {
            for (int capsuleTabPos = 0; capsuleTabPos < datas.size(); capsuleTabPos++) {
                TextView capsuleItemView = new TextView(getContext());
                capsuleItemView.setBackgroundResource(R.drawable.capsule_tab_item_selector);
                capsuleItemView.setGravity(Gravity.CENTER);
                capsuleItemView.setTextColor(getResources().getColorStateList(R.color.capsule_tab_selector));
                capsuleItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.FontSize_Caption));
                capsuleItemView.setText(datas.get(capsuleTabPos).getString("tabName"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first item gets a gap_s3 left margin and the rest get gap_s2 between
                // neighbours; only the last gets a gap_s3 right margin. This gives equal outer
                // padding, and a single item gets gap_s3 on both sides.
                lp.leftMargin = getResources().getDimensionPixelSize(capsuleTabPos == 0 ? R.dimen.gap_s3 : R.dimen.gap_s2);
                lp.rightMargin = capsuleTabPos == datas.size() - 1 ? getResources().getDimensionPixelSize(R.dimen.gap_s3) : 0;
                // The position is copied into a final local, so each click listener keeps its own
                // value.
                final int finalCapsuleTabPos = capsuleTabPos;
                capsuleItemView.setOnClickListener(new OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new Object[]{this, v});
                            return;
                        }
                        responseOnCapsuleTabClick(v, finalCapsuleTabPos);
                    }
                });
                container.addView(capsuleItemView, lp);
            }
        }
        // Every rebuild returns the row to its start, including a rebuild that left it empty.
        scrollTo(0, getBottom());
    }


    public void setOnCapsuleTabClickListener(OnCapsuleTabClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }
        onCapsuleTabClickListener = listener;
    }

}
