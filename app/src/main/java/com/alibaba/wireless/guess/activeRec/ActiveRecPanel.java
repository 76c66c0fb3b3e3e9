/*
 * Builds and runs a floating, draggable recommendation panel. The constructor inflates the layout,
 * sets up a horizontal list, a filter dialog and click listeners, and then shows either a
 * first-use guide or the list, depending on the guide state. The host then calls showList once to
 * attach the panel, fill the list and start a one-second refresh timer. show and hide toggle
 * visibility and log exposure on each change, while showTag and resetFilter swap the button
 * between its shrunken tag-selected look and its normal look. Every method except the constructor
 * first offers its whole body to the surgeon dispatcher and returns when that id is supported.
 */
package com.alibaba.wireless.guess.activeRec;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.uikit.FloatDragView;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.utils.HandlerTimer;

import java.util.List;

import recpanel.CollapseAnimatorListener;
import recpanel.GuideHideRunnable;
import recpanel.LeftCloseClickListener;
import recpanel.NextClickListener;
import recpanel.RightCloseClickListener;
import recpanel.RootClickListener;
import recpanel.SpaceItemDecoration2;
import recpanel.TimerTickListener;
import recpanel.WidthUpdateListener;
import recpanel.ClearTagClickListener;
import recguide.GuideStateManager;

public final class ActiveRecPanel {
    /**
     * Dispatcher checked at the start of each method; when InstrumentAPI.support reports it
     * handles a given id, that call goes through surgeon$dispatch instead of the local code.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Selection state is static, so every panel instance reads and writes the same three values;
     * "None" marks no selection and resetSelection restores it.
     */
    public static String selectedKeyword = "None";
    public static String selectedOffer = "None";
    public static String selectedTag = "None";
    public AlibabaImageView activeRecButton;
    public RecAdapter adapter;
    public ActiveRecDialog dialog;
    public FloatDragView dragView;
    public TextView filterGuideLabel;
    public TextView guideDescText;
    public View guideContainer;
    /**
     * Set by the first completed showList; while it is true, later showList calls do nothing.
     */
    public boolean loaded = false;
    public final RecListInterface listHost;
    public ViewGroup parentContainer;
    public View recContent;
    public RecyclerView recyclerView;
    /**
     * Created by showList on the first load with a 1000 ms period, and restarted rather than
     * recreated when it already exists.
     */
    public HandlerTimer refreshTimer;
    public ViewGroup selectedTagContainer;
    public TextView tagText;
    public TextView tipsText;

    /**
     * Animates the view's width from its current value down to 0; for a width of 300 px the
     * animator emits values from 300 to 0 to WidthUpdateListener. CollapseAnimatorListener is
     * added after the branch, so it is attached whether the animator came from the dispatcher or
     * was built here.
     */
    public static void collapseView(ActiveRecPanel activeRecPanel, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{activeRecPanel, view});
            return;
        }
        int width = view.getWidth();
        ISurgeon iSurgeon2 = $surgeonFlag;
        ValueAnimator valueAnimator;
        if (InstrumentAPI.support(iSurgeon2, "14")) {
            valueAnimator = (ValueAnimator) iSurgeon2.surgeon$dispatch("14", new Object[]{activeRecPanel, view, Integer.valueOf(width), 0});
        } else {
            valueAnimator = ValueAnimator.ofInt(new int[]{width, 0});
            valueAnimator.addUpdateListener(new WidthUpdateListener(view));
        }
        valueAnimator.addListener(new CollapseAnimatorListener(activeRecPanel, view));
        valueAnimator.start();
    }

    /**
     * Undoes showTag: clears and hides the selected-tag container, resets the dialog, and grows
     * the button from 0.7 back to full scale.
     */
    public final void resetFilter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        this.tagText.setText("");
        this.selectedTagContainer.setVisibility(View.GONE);
        this.dialog.reset();
        animateScale(false);
    }

    /**
     * A non-empty tag is shown in its container; an empty or null tag instead hides the list
     * content and leaves the tag container as it was. In both cases the host scrolls to its sticky
     * position and reloads, so results follow the new filter.
     */
    public final void showTag(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, str});
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            this.selectedTagContainer.setVisibility(View.VISIBLE);
            ViewGroup viewGroup = this.selectedTagContainer;
            // Width goes back to WRAP_CONTENT so the container sizes to the new tag text even if a
            // fixed width was set on it earlier.
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewGroup.setLayoutParams(layoutParams);
            this.tagText.setText(str);
            // Shrinking the button to 0.7 marks an active tag; resetFilter reverses it.
            animateScale(true);
        } else {
            this.recContent.setVisibility(View.GONE);
        }
        RecListInterface recListInterface = this.listHost;
        recListInterface.scrollToStick();
        recListInterface.reloadData();
    }

    /**
     * listHost is final and is assigned before the dispatcher check so it is set on every path.
     * When id 1 is dispatched, no views are built here, yet resetSelection still runs at the end.
     */
    public ActiveRecPanel(RecListInterface recListInterface, ViewGroup viewGroup) {
        this.listHost = recListInterface;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, viewGroup});
        } else {
            this.parentContainer = viewGroup;
            // Inflated with no parent; the view is only attached to parentContainer later, in
            // showList.
            FloatDragView floatDragView = (FloatDragView) LayoutInflater.from(recListInterface.getActivity()).inflate(R.layout.active_rec_normal_layout, null);
            this.dragView = floatDragView;
            this.recyclerView = (RecyclerView) floatDragView.findViewById(R.id.rec_item_rv);
            this.tipsText = (TextView) this.dragView.findViewById(R.id.tips);
            this.filterGuideLabel = (TextView) this.dragView.findViewById(R.id.filter_guide_label);
            this.tagText = (TextView) this.dragView.findViewById(R.id.tag);
            this.selectedTagContainer = (ViewGroup) this.dragView.findViewById(R.id.rec_selected_tag_container);
            // The tab name "NONE" makes every row click report a null item, which
            // DialogOpenClickListener turns into opening the dialog.
            RecAdapter recAdapter = new RecAdapter("NONE", recListInterface.getActivity());
            this.adapter = recAdapter;
            recAdapter.setClickListener(new DialogOpenClickListener(this));
            // Orientation 0 is horizontal, not reversed.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(recListInterface.getActivity(), 0, false));
            this.recyclerView.addItemDecoration(new SpaceItemDecoration2());
            this.recyclerView.setAdapter(this.adapter);
            this.recContent = this.dragView.findViewById(R.id.rec_content);
            ActiveRecDialog activeRecDialog = new ActiveRecDialog(recListInterface.getActivity(), this);
            this.dialog = activeRecDialog;
            this.dragView.setOnClickListener(new RootClickListener(this));
            this.dragView.findViewById(R.id.clear_selected_tag).setOnClickListener(new ClearTagClickListener(this));
            AlibabaImageView alibabaImageView = (AlibabaImageView) this.dragView.findViewById(R.id.active_rec_btn);
            this.activeRecButton = alibabaImageView;
            alibabaImageView.setSkipAutoSize(true);
            this.activeRecButton.setImageUrl("https://gw.alicdn.com/imgextra/i3/O1CN01NhwuAa1IjWe3bv34Q_!!6000000000929-1-tps-240-240.gif");
            this.dragView.findViewById(R.id.right_close).setOnClickListener(new RightCloseClickListener(this));
            View view = this.dragView;
            ISurgeon iSurgeon2 = $surgeonFlag;
            // Id 2 replaces only the guide setup below; the views and listeners built above stay
            // in place.
            if (InstrumentAPI.support(iSurgeon2, "2")) {
                iSurgeon2.surgeon$dispatch("2", new Object[]{this, view});
            } else {
                View findViewById = this.dragView.findViewById(R.id.rec_content_guide_container);
                this.guideContainer = findViewById;
                // With the guide closed, both the guide and the list content stay hidden, and the
                // left-close and next buttons get no listeners.
                if (GuideStateManager.getInstance().isClosed()) {
                    this.recContent.setVisibility(View.GONE);
                    this.guideContainer.setVisibility(View.GONE);
                    this.activeRecButton.setBackgroundResource(R.color.transparent);
                } else {
                    // Each construction with the guide still open records one show.
                    GuideStateManager.getInstance().recordShow();
                    this.dragView.findViewById(R.id.left_close).setOnClickListener(new LeftCloseClickListener(this));
                    this.dragView.findViewById(R.id.next_btn).setOnClickListener(new NextClickListener(this));
                    this.guideDescText = (TextView) view.findViewById(R.id.tv_guide_desc);
                    // A finished guide goes straight to the list content.
                    if (GuideStateManager.getInstance().isGuideFinished()) {
                        this.guideContainer.setVisibility(View.GONE);
                        this.recContent.setVisibility(View.VISIBLE);
                    } else {
                        // First-time guide: highlight the quoted filter name in the hint
                        this.activeRecButton.setBackgroundResource(R.color.transparent);
                        this.guideContainer.setVisibility(View.VISIBLE);
                        this.recContent.setVisibility(View.GONE);
                        String str = "点击“采购筛选”，让推荐更精准";
                        SpannableString spannableString = new SpannableString(str);
                        // The span covers characters 3 to 6 (the end index 7 is exclusive) in
                        // #FF4000; flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4000")), 3, 7, 18);
                        this.guideDescText.setText(spannableString);
                        // GuideHideRunnable runs on the main thread 3000 ms later and holds a
                        // reference to this panel until then.
                        Handler_.getMainHandler().postDelayed(new GuideHideRunnable(this), 3000);
                    }
                }
            }
        }
        resetSelection();
    }

    /**
     * true shrinks the button from full size to 0.7, false grows it from 0.7 back. This
     * constructor scales around the view's top-left corner, and setFillAfter keeps the end scale
     * after the 300 ms run.
     */
    public final void animateScale(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        ScaleAnimation scaleAnimation = z ? new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f) : new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(300);
        this.activeRecButton.startAnimation(scaleAnimation);
    }

    /**
     * dragView is null only when the constructor was dispatched; hide then does nothing.
     */
    public final void hide() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        FloatDragView floatDragView = this.dragView;
        if (floatDragView != null) {
            // The hidden event is logged only on a change from visible to gone, so repeated hide
            // calls log it once.
            if (floatDragView.getVisibility() == View.VISIBLE) {
                DataTrack instance = DataTrack.getInstance();
                instance.viewExpose("Page_AMHomeV7ViewController", "homePage_Aye_Status_Hideen");
            }
            this.dragView.setVisibility(View.GONE);
        }
    }

    public final void show() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        FloatDragView floatDragView = this.dragView;
        if (floatDragView != null) {
            // Logged only when coming from GONE; an INVISIBLE panel becomes visible without the
            // event.
            if (floatDragView.getVisibility() == View.GONE) {
                DataTrack instance = DataTrack.getInstance();
                instance.viewExpose("Page_AMHomeV7ViewController", "homePage_Aye_Status_Show");
            }
            this.dragView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per panel: the first call attaches the panel, fills the adapter, starts the
     * refresh timer and logs two exposure events, then sets loaded.
     */
    public final void showList(String str, List list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, list, str});
        } else if (!this.loaded) {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "6")) {
                iSurgeon2.surgeon$dispatch("6", new Object[]{this, str});
            } else if (!TextUtils.isEmpty(str) && str.length() > 2) {
                // Put each character on its own line to show the label vertically
                StringBuilder sb = new StringBuilder();
                // Only labels longer than 2 characters reach here; shorter, empty or null labels
                // keep the existing text. The loop stops one character short so the last character
                // gets no trailing newline: "abc" becomes "a\nb\nc".
                for (int i = 0; i < str.length() - 1; i++) {
                    char charAt = str.charAt(i);
                    sb.append(charAt + "\n");
                }
                sb.append(str.charAt(str.length() - 1));
                this.filterGuideLabel.setText(sb);
            }
            this.dragView.attachToTarget(this.parentContainer);
            this.adapter.setList(list);
            View view = this.guideContainer;
            int c = DisplayUtil.dipToPixel(100.0f);
            ISurgeon iSurgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon3, "13")) {
                iSurgeon3.surgeon$dispatch("13", new Object[]{this, view, Integer.valueOf(c)});
            }
            // A timer left from an earlier panel load is restarted so only one tick source exists.
            HandlerTimer handlerTimer = this.refreshTimer;
            if (handlerTimer != null) {
                handlerTimer.restart();
            } else {
                this.refreshTimer = new HandlerTimer(1000L, new TimerTickListener(this));
                this.refreshTimer.start();
            }
            // Set only after the timer runs, so the loaded guard above skips any later calls.
            this.loaded = true;
            DataTrack.getInstance().viewExpose("active_rec_btn_expose");
            DataTrack instance = DataTrack.getInstance();
            instance.viewExpose("Page_AMHomeV7ViewController", "homePage_Aye_Status_Show");
        }
    }

    /**
     * Called by DialogOpenClickListener on a row click; it shows the dialog and then logs the
     * button click.
     */
    public static void openDialog(ActiveRecPanel activeRecPanel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{activeRecPanel});
            return;
        }
        activeRecPanel.dialog.show();
        List<JSONObject> unExposedList = activeRecPanel.listHost.getUnExposedList();
        // Joins the offerId of each item the host has not yet exposed with commas, skipping
        // entries whose offerId is empty or missing; ids A, empty, B give "A,B".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < unExposedList.size(); i++) {
            if (!TextUtils.isEmpty(unExposedList.get(i).getString("offerId"))) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(unExposedList.get(i).getString("offerId"));
            }
        }
        DataTrack instance = DataTrack.getInstance();
        instance.viewClick("active_rec_btn_click");
    }

    /**
     * Returns the shared static selection to "None"; the constructor calls it, so a new panel
     * starts with no selection.
     */
    public static void resetSelection() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[0]);
            return;
        }
        selectedKeyword = "None";
        selectedOffer = "None";
        selectedTag = "None";
    }
}
