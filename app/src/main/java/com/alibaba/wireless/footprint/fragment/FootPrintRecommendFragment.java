/*
 * Fragment for the footprint recommendation list that, once its view exists, adds an empty-state
 * header above the inherited list: an image, a message and a home button. It also gives the list
 * item spacing and a scroll listener that posts a FlagHolder on the default EventBus each time
 * scrolling stops, carrying whether the list rests at its top. Every method first checks the
 * static $surgeonFlag handler for its own key and, if that handler supports the key, hands the
 * call over and skips the rest of its body. onDestroy clears the mRecyclerView reference that
 * onViewCreated and the scroll listener read.
 */
package com.alibaba.wireless.footprint.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.footprint.view.ItemSpacingDecoration;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import app.flag.FlagHolder;

public class FootPrintRecommendFragment extends CyberDataTrackFragment {

    /**
     * Shared by every instance of this class; each overridden method reads it once into a local
     * before asking InstrumentAPI whether its key is handled.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        // The keys differ per method ("1" create, "2" create view, "3" view created, "4" destroy,
        // "5" resume), so one handler can take over a single method.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // The handler's return value becomes the fragment's view, so whatever it returns must
            // be a View or null, or the cast throws.
            return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Drops the list reference after the superclass teardown.
        super.onDestroy();
        // Reaching this line means the superclass teardown has already run, so the list is only
        // dereferenced earlier in the lifecycle.
        if (this.mRecyclerView != null) {
            this.mRecyclerView = null;
        }
    }

    @Override
    public void onResume() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(CTSDKInstance cTSDKInstance, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, cTSDKInstance, view});
            return;
        }
        // The superclass call comes first because mRecyclerView is read only after it returns.
        super.onViewCreated(cTSDKInstance, view);
        // Builds an empty-state header in code: a vertical layout (orientation 1) that is full
        // width (-1) and wraps its height (-2).
        LinearLayout headView = new LinearLayout(getContext());
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headView.setOrientation(LinearLayout.VERTICAL);
        // The image, message and button are added in that order, so each topMargin spaces a child
        // from the one above it.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.footprint_empty_bg);
        LinearLayout.LayoutParams firstLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gravity 17 centres each child horizontally within the vertical layout.
        firstLp.gravity = Gravity.CENTER;
        // Fixed 90x81 dp image, converted to pixels for the current density.
        firstLp.width = DensityUtil2.dpToPx(90.0F);
        firstLp.height = DensityUtil2.dpToPx(81.0F);
        // With a top margin of 14 dp, a message margin of 12 dp and a button margin of 14 dp, the
        // block adds 40 dp of vertical gaps plus the 4 dp bottom margin.
        firstLp.topMargin = DensityUtil2.dpToPx(14.0F);
        TextView textView = new TextView(getContext());
        textView.setText("没有留下脚印");
        // The colour is read from the fragment's context resources, so this needs the fragment to
        // be attached when the view is created.
        textView.setTextColor(getContext().getResources().getColor(R.color.text_222222));
        textView.setTextSize(13.0F);
        LinearLayout.LayoutParams secondLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondLp.gravity = Gravity.CENTER;
        secondLp.topMargin = DensityUtil2.dpToPx(12.0F);
        TextView backHomeTv = new TextView(getContext());
        backHomeTv.setText("去逛首页");
        backHomeTv.setTextColor(getContext().getResources().getColor(R.color.white));
        backHomeTv.setTextSize(13.0F);
        backHomeTv.setTypeface(Typeface.DEFAULT_BOLD);
        backHomeTv.setGravity(Gravity.CENTER);
        // The background drawable fills the fixed 105x33 dp size set below.
        backHomeTv.setBackground(getResources().getDrawable(R.drawable.foot_to_home_bottom_bg));
        LinearLayout.LayoutParams thirdLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        thirdLp.gravity = Gravity.CENTER;
        thirdLp.topMargin = DensityUtil2.dpToPx(14.0F);
        thirdLp.bottomMargin = DensityUtil2.dpToPx(4.0F);
        // The button is a fixed 105x33 dp. Its text is centred by gravity 17 on a drawable
        // background.
        thirdLp.width = DensityUtil2.dpToPx(105.0F);
        thirdLp.height = DensityUtil2.dpToPx(33.0F);
        // Each child is added with its own params object, so changes to one child's size or
        // margins do not affect the others.
        headView.addView(imageView, firstLp);
        headView.addView(textView, secondLp);
        headView.addView(backHomeTv, thirdLp);
        // The header, spacing decoration and scroll listener are attached only when the list view
        // exists. The click listener is set regardless.
        TRecyclerView tRecyclerView = this.mRecyclerView;
        if (tRecyclerView != null) {
            // Inserted at header index 0 so the empty-state block sits above the recommendations.
            tRecyclerView.addHeaderView(0, headView);
            this.mRecyclerView.addItemDecoration(new ItemSpacingDecoration());
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // The anonymous listener keeps its own flag, separate from the fragment's, so its
                // keys "1" and "2" refer only to its two callbacks.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        // The scroll state is boxed into the argument array, so a handler receives
                        // it as an Integer.
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(i)});
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, i);
                    // State 0 is SCROLL_STATE_IDLE, so one event is posted per stop, not per
                    // frame.
                    if (i == 0) {
                        // Report whether the list has come to rest at the top
                        boolean isToTop = !FootPrintRecommendFragment.this.mRecyclerView.canScrollVertically(-1);
                        // Example: after a fling back up to the first header,
                        // canScrollVertically(-1) returns false, isToTop is true and
                        // FlagHolder(true) is posted. If the list stops mid-way, FlagHolder(false)
                        // is posted.
                        if (isToTop) {
                            // The two branches differ only in the flag, so each idle event reports
                            // the current top state, whether or not it has changed since the last
                            // one.
                            EventBus.getDefault().post(new FlagHolder(true));
                        } else {
                            EventBus.getDefault().post(new FlagHolder(false));
                        }
                    }
                }

                // Only the superclass handling runs here, so scroll offsets are not tracked; top
                // detection happens only when scrolling stops.
                @Override
                public final void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                        return;
                    }
                    super.onScrolled(recyclerView, i, i2);
                }
            });
        }
        // A separate listener class keeps the click from holding a reference to the fragment.
        backHomeTv.setOnClickListener(new BackHomeClickListener());
    }
}
