/*
 * Shows a full-window bottom sheet with four horizontal lists of selectable tags, loaded from an
 * mtop request, and records the chosen tag in static fields of ActiveRecPanel. The constructor
 * starts two requests, scene "Normal" and scene "Lead", and each reply reaches this dialog through
 * FetchCallback and ShowDataRunnable. "Normal" results fill the four adapters, and "Lead" results
 * are flattened and handed to the panel. Picking a tag clears the selection in the other lists,
 * stores the tag's type, encoded name and trigger on ActiveRecPanel, tracks the click and
 * dismisses. A later "change batch" request sends that stored selection, and dragging the content
 * down far enough also dismisses.
 */
package com.alibaba.wireless.guess.activeRec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoration.SpaceItemDecoration;
import guide.GuideStateManager;
import service.ServiceLocator;

public class ActiveRecDialog extends Dialog implements  View.OnClickListener {
    /**
     * Instrumentation hook: each method first asks InstrumentAPI whether it supports the method's
     * id string. If it does, the call goes to surgeon$dispatch with this and the arguments, and
     * the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    Context mContext;
    private View contentView;
    private View guideView;
    private View closeGuideBtn;
    RecyclerView goodRv;
    private RecyclerView hotRv;
    private RecyclerView serviceRv;
    private RecyclerView fourthRv;
    private TextView goodRecTitle;
    private TextView hotRecTitle;
    private TextView serviceRecTitle;
    TextView fourthRecTitle;
    RecAdapter goodRecAdapter;
    RecAdapter hotRecAdapter;
    RecAdapter serviceRecAdapter;
    RecAdapter fourthRecAdapter;
    private TextView tvGuideDesc;
    private ImageView ivGuideClose;
    /**
     * Receives the chosen tag's display name through showTag, and the flattened "Lead" list
     * through showList in ShowDataRunnable.
     */
    ActiveRecPanel activeRecHelper;

    public ActiveRecDialog(Context context, ActiveRecPanel activeRecHelper) {
        super(context, R.style.active_rec_pop);
        this.mContext = context;
        this.activeRecHelper = activeRecHelper;

        // Two separate requests: the "Normal" reply fills the four lists in this dialog, while the
        // "Lead" reply goes to activeRecHelper instead.
        fetchData("Normal");
        fetchData("Lead");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.active_rec_dialog, null);
        setContentView(view);

        initView(view);
        // The window matches the parent in both directions and is anchored bottom-left, and a dim
        // amount of 0 leaves whatever is behind it undimmed.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams(layoutParams);
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0);
        setCanceledOnTouchOutside(true);
    }

    private void fetchData(final String type) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, type});
            return;
        }
        // The request parameters carry the current static selection from ActiveRecPanel. So a
        // fetch made after a tag was picked, such as "change batch", is scoped to that tag.
        final MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("cid", "recForYouActiveRefresh:recForYouActiveRefresh");
        mtopApi.put("methodName", "execute");
        Map<String, Object> param = new HashMap<>();
        param.put("actType", ActiveRecPanel.selectedTag);
        param.put("actNameEncode", ActiveRecPanel.selectedOffer);
        param.put("actTrigger", ActiveRecPanel.selectedKeyword);
        // A null or empty type falls back to the "Normal" scene.
        param.put("actScene", TextUtils.isEmpty(type) ? "Normal" : type);
        mtopApi.put("params", param);
        NetService sNetService = ServiceLocator.get(NetService.class);
        NetRequest sRequest = new NetRequest(mtopApi, ActiveRecResponse.class);
        // FetchCallback keeps the type, and ShowDataRunnable uses it to decide whether the result
        // feeds the lists or the panel.
        sNetService.asynConnect(sRequest, new FetchCallback(this, type));
    }

    private void initView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        // The root fills the window, so a tap outside the content reaches onClick and dismisses.
        view.findViewById(R.id.dialog_root).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.change_batch).setOnClickListener(this);

        contentView = view.findViewById(R.id.dialog_content);
        // The content also registers this listener, but its id matches no branch in onClick. Taps
        // inside the content are therefore consumed and do not fall through to the root's dismiss.
        contentView.setOnClickListener(this);

        goodRv = view.findViewById(R.id.rec_good_rv);
        hotRv = view.findViewById(R.id.rec_hot_rv);
        serviceRv = view.findViewById(R.id.rec_service_rv);
        fourthRv = view.findViewById(R.id.rec_four_rv);
        fourthRecTitle = view.findViewById(R.id.tv_fourth_title);

        // A two-row grid that scrolls sideways. ShowDataRunnable replaces it with a vertical
        // LinearLayoutManager when the goods list has one tag or none.
        StaggeredGridLayoutManager mLinearLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.HORIZONTAL);
        goodRv.setLayoutManager(mLinearLayoutManager);
        goodRv.addItemDecoration(new SpaceItemDecoration());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        hotRv.setLayoutManager(linearLayoutManager);
        hotRv.addItemDecoration(new SpaceItemDecoration());

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        serviceRv.setLayoutManager(linearLayoutManager1);
        serviceRv.addItemDecoration(new SpaceItemDecoration());

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        fourthRv.setLayoutManager(linearLayoutManager2);
        fourthRv.addItemDecoration(new SpaceItemDecoration());

        // The tab name passed here is what resetSelectionExcept compares against the click's from
        // value, so the clicked list can keep its own selection.
        goodRecAdapter = new RecAdapter("GOOD", mContext);
        goodRecAdapter.setClickListener(clickListener);
        hotRecAdapter = new RecAdapter("HOT", mContext);
        hotRecAdapter.setClickListener(clickListener);
        serviceRecAdapter = new RecAdapter("SERVICE", mContext);
        // The service list resets the fourth list first, then delegates to the shared
        // clickListener.
        serviceRecAdapter.setClickListener(clearOnClick(true));
        // The fourth adapter shares the "SERVICE" tab name with the service adapter. When a tag in
        // one of them is clicked, its listener also clears the other one's selection.
        fourthRecAdapter = new RecAdapter("SERVICE", mContext);
        fourthRecAdapter.setClickListener(clearOnClick(false));

        goodRv.setAdapter(goodRecAdapter);
        hotRv.setAdapter(hotRecAdapter);
        serviceRv.setAdapter(serviceRecAdapter);
        fourthRv.setAdapter(fourthRecAdapter);

        // Both the root and the content get the drag listener. It returns false, so click handling
        // still runs.
        view.setOnTouchListener(onTouchListener);
        contentView.setOnTouchListener(onTouchListener);
        setupGuide(view);
    }

    /**
     * clickListener skips every adapter whose tab name equals from, so for a "SERVICE" click it
     * resets neither SERVICE adapter. This wrapper clears the sibling first using "", which equals
     * no tab name. Example: a click in the fourth list resets the service adapter here, then GOOD
     * and HOT are reset in clickListener, and the fourth list keeps its selection.
     */
    private RecAdapter.ClickListener clearOnClick(final boolean clearFourth) {
        return new RecAdapter.ClickListener() {
            @Override
            public void itemClick(ActiveRecData.ActiveRecItem tag, String from) {
                (clearFourth ? fourthRecAdapter : serviceRecAdapter).resetSelectionExcept("");
                clickListener.itemClick(tag, from);
            }
        };
    }

    private void layoutParams(WindowManager.LayoutParams layoutParams) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, layoutParams});
            return;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void setupGuide(View v) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        guideView = v.findViewById(R.id.rec_content_guide);
        closeGuideBtn = v.findViewById(R.id.next_btn);
        closeGuideBtn.setOnClickListener(this);
        tvGuideDesc = v.findViewById(R.id.tv_guide_desc);
        ivGuideClose = v.findViewById(R.id.left_close);
        ivGuideClose.setOnClickListener(this);
        // The guide overlay is made visible only when GuideStateManager reports it has not been
        // shown. It is hidden again by either of the two guide buttons in onClick.
        boolean hasShow = GuideStateManager.getInstance().hasShown();
        if (!hasShow) {
            guideView.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("点击更多“筛选词”，实时刷新商品推荐");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4000"));
            // Offsets 5 to 8 cover the three characters between the quotation marks, which are
            // drawn in the accent colour.
            spannableString.setSpan(colorSpan, 5, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvGuideDesc.setText(spannableString);
        }
    }

    private RecAdapter.ClickListener clickListener = new RecAdapter.ClickListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void itemClick(ActiveRecData.ActiveRecItem tag, String from) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, tag, from});
                return;
            }
            // Every adapter whose tab name differs from from loses its selection, so only the list
            // the click came from keeps its highlighted tag.
            goodRecAdapter.resetSelectionExcept(from);
            hotRecAdapter.resetSelectionExcept(from);
            serviceRecAdapter.resetSelectionExcept(from);
            fourthRecAdapter.resetSelectionExcept(from);

            // A null tag sets all three static fields to "None", which later fetchData calls then
            // send as the selection.
            ActiveRecPanel.selectedTag = (tag != null) ? tag.tagType : "None";
            ActiveRecPanel.selectedOffer = (tag != null) ? tag.tagNameEncode : "None";
            ActiveRecPanel.selectedKeyword = (tag != null) ? tag.tagTrigger : "None";

            // With a null tag the panel is given an empty name.
            activeRecHelper.showTag((tag != null) ? tag.displayTagName : "");
            final Map<String, String> param = new HashMap<>();
            if (tag != null) {
                // The tracking map is left empty when tag is null.
                param.put("extStr", tag.extStr);
                param.put("expo_data", tag.expoData);
            }
            DataTrack.getInstance().viewClick("", "active_rec_tag_click", param);
            // The dialog closes after every tag click, whether or not tag is null.
            dismiss();
        }
    };

    @Override
    public void show() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Showing is skipped for an Activity that is finishing, so no window is added to an
        // Activity that is closing.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // super.dismiss runs only when the context is an Activity that is not finishing. With any
        // other context this override does nothing.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                super.dismiss();
            }
        }
    }

    /**
     * Clears the selection in all four lists, because "" matches none of their tab names. The null
     * checks cover a call made before initView has built the adapters.
     */
    public void reset() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (goodRecAdapter != null) {
            goodRecAdapter.resetSelectionExcept("");
        }
        if (hotRecAdapter != null) {
            hotRecAdapter.resetSelectionExcept("");
        }
        if (serviceRecAdapter != null) {
            serviceRecAdapter.resetSelectionExcept("");
        }
        if (fourthRecAdapter != null) {
            fourthRecAdapter.resetSelectionExcept("");
        }
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, v});
            return;
        }
        // The root tap and the close button dismiss, and "change batch" refetches the "Normal"
        // scene with the current selection. The two guide buttons only hide the guide, and a tap
        // on the content matches no branch.
        if (R.id.dialog_root == v.getId() || R.id.close == v.getId()) {
            dismiss();
        } else if (R.id.change_batch == v.getId()) {
            fetchData("Normal");
            DataTrack.getInstance().viewClick("active_rec_change_batch_click");
        } else if (R.id.next_btn == v.getId() || R.id.left_close == v.getId()) {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Concatenates the tagList of each type in order and skips null or empty lists. A null or
     * empty input gives an empty list. Example: types holding 2, null and 3 tags give 5 items.
     */
    final List<ActiveRecData.ActiveRecItem> transDataList(List<ActiveRecData.ActiveRecType> data) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (List<ActiveRecData.ActiveRecItem>) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, data});
        }
        List<ActiveRecData.ActiveRecItem> leadList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (ActiveRecData.ActiveRecType item : data) {
                if (item.tagList != null && item.tagList.size() > 0) {
                    leadList.addAll(item.tagList);
                }
            }
        }
        return leadList;
    }

    /**
     * Shared across touch events: startY is the last finger Y, and moveY is the delta of the most
     * recent move, which ACTION_UP reads.
     */
    private float startY;
    private float moveY = 0;

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v, event})).booleanValue();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A downward finger move gives a positive moveY, and scrolling by its negation
                    // moves the content down, so scrollY goes negative. Example: Y moves from 100
                    // to 130, so moveY is 30 and scrollY becomes -30.
                    moveY = event.getY() - startY;
                    contentView.scrollBy(0, -(int) moveY);
                    startY = event.getY();
                    // A positive scrollY is clamped to 0, so the sheet cannot be dragged above its
                    // resting place.
                    if (contentView.getScrollY() > 0) {
                        contentView.scrollTo(0, 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The dialog is dismissed when the sheet has been pulled down more than a
                    // quarter of its height and the last move was downward.
                    if (contentView.getScrollY() < -contentView.getHeight() / 4 && moveY > 0) { // 下拉超过四分之一高度时关闭
                        dismiss();
                    }
                    // The content always snaps back to its resting place on release, whether or
                    // not the dialog was dismissed.
                    contentView.scrollTo(0, 0);
                    break;
            }
            // Returning false leaves the event unconsumed, so click listeners on the same views
            // still fire.
            return false;
        }
    };
}
