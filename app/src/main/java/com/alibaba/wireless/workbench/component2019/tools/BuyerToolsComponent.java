/*
 * Shows a grid of buyer tools, four to a row, that an arrow tap animates between a two-row height
 * and the height of all rows. onDataChange parses the component data's "list" array into
 * BuyerToolsModel items, stores rowCount and hands the items to the ToolsAdapter built in
 * createView, so createView must run first or the adapter is still null. onClick reads rowCount
 * and expanded to pick the start and end heights, and the animation's end listener flips expanded
 * and swaps the arrow icon. The animating flag stops a second animation from starting while one is
 * running.
 */
package com.alibaba.wireless.workbench.component2019.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.List;

public final class BuyerToolsComponent extends RocUIComponent<StringComponentData> implements View.OnClickListener {

    /**
     * Whenever InstrumentAPI.support accepts this flag for a method's key, that method passes its
     * arguments to surgeon$dispatch and returns that result instead of running its own body; the
     * same pattern repeats in every method and inner class here.
     */
    private static transient ISurgeon $surgeonFlag;
    public ToolsAdapter adapter;
    public ImageView expandArrow;
    /**
     * Starts false and changes only in the animation end listener; onClick reads it to choose
     * which way to animate.
     */
    public boolean expanded;
    public RecyclerView recyclerView;
    /**
     * Number of grid rows the current items need; it stays 0 until onDataChange parses a non-null
     * list.
     */
    public int rowCount;
    /**
     * True from ofInt.start() until onAnimationEnd; while it is set, taps on the arrow do nothing.
     */
    private boolean animating;

    public BuyerToolsComponent(Application application) {
        super(application);
    }

    @Override
    public final View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            Context context = mContext;
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.workbench_buyer_tools_2019, null);
            this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rv);
            // Four columns with vertical scrolling turned off, so the grid can show more rows only
            // by growing taller, which the expand animation does.
            this.recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final boolean canScrollVertically() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
                    } else {
                        return false;
                    }
                }
            });
            this.recyclerView.addItemDecoration(new TopSpaceDecoration());
            this.adapter = new ToolsAdapter(inflate.getContext());
            this.recyclerView.setAdapter(this.adapter);
            // Collapsed height
            this.recyclerView.getLayoutParams().height = DensityUtil2.dipToPixel(190.0f);
            this.expandArrow = (ImageView) inflate.findViewById(R.id.img_expand_arrow);
            this.expandArrow.setOnClickListener(this);
            return inflate;
        }
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
        } else if (view == this.expandArrow && !this.animating) {
            // Each row is 96dp high; collapsed shows two rows, expanded shows all rows
            int from = DensityUtil2.dipToPixel(96.0f) * (this.expanded ? this.rowCount : 2);
            // Example: with 10 tools rowCount is 3, so expanding runs from 2 × 96dp to 3 × 96dp in
            // pixels, and collapsing runs the other way.
            int to = DensityUtil2.dipToPixel(96.0f) * (this.expanded ? 2 : this.rowCount);
            ValueAnimator ofInt = ValueAnimator.ofInt(from, to);
            ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, valueAnimator});
                        return;
                    }
                    // The animated value arrives as a boxed Integer and is turned into a height
                    // through its string form; requestLayout makes each frame's new height take
                    // effect.
                    BuyerToolsComponent.this.recyclerView.getLayoutParams().height = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                    BuyerToolsComponent.this.recyclerView.requestLayout();
                }
            });
            ofInt.addListener(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationEnd(Animator animator) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                        return;
                    }
                    // expanded is flipped only when the animation ends; taps during the 300 ms
                    // run are ignored until then.
                    super.onAnimationEnd(animator);
                    BuyerToolsComponent buyerToolsComponent = BuyerToolsComponent.this;
                    buyerToolsComponent.animating = false;
                    boolean nowExpanded = !buyerToolsComponent.expanded;
                    buyerToolsComponent.expanded = nowExpanded;
                    if (nowExpanded) {
                        buyerToolsComponent.expandArrow.setImageResource(R.drawable.arrow_no_expand);
                    } else {
                        buyerToolsComponent.expandArrow.setImageResource(R.drawable.arrow_expand);
                    }
                }
            });
            ofInt.setDuration(300L);
            // Set before start so that any tap during the run is turned away by the guard above.
            this.animating = true;
            ofInt.start();
        }
    }

    @Override
    public final void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDataChange();
        // The component data's string form must be a JSON object whose "list" field holds an array
        // of tool entries.
        List<BuyerToolsModel> parseArray = JSON.parseArray(JSON.parseObject(this.mData.toString()).getString("list"), BuyerToolsModel.class);
        // When parsing yields null, the earlier items and rowCount are kept; otherwise both are
        // replaced together so the animation heights match the shown grid. Example of the ceiling
        // below: 5 tools give 1 + 1 = 2 rows, 8 tools give 2 + 0 = 2, an empty list gives 0.
        if (parseArray != null) {
            // Four tools per row
            this.rowCount = (parseArray.size() / 4) + (parseArray.size() % 4 == 0 ? 0 : 1);
            this.adapter.setData(parseArray);
        }
    }

    @Override
    public final void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
    }
}
