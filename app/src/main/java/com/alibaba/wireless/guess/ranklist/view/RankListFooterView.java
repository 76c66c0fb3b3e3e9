/*
 * A load-more footer for the rank list that reads an integer "state" from its ItemModel data.
 * Depending on that state it shows a spinner with loading text, hides itself, or shows an
 * end-of-list message. The end-of-list case uses a RankListViewModel shared through the hosting
 * CyberFragment. It picks the message by whether the current category is the last one, and it
 * reports an exposure built from the current category and list type. Without that view model the
 * footer still works, but it always shows the last-category text and reports nothing.
 */
package com.alibaba.wireless.guess.ranklist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.context.CyberFragment;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.guess.ranklist.constants.RankListType;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ui.page.PageRenderWrapper;
import app.ranklist.RankListViewModel;

public class RankListFooterView extends FrameLayout implements INativeComponent {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public static final String TAG = "RankListFooterView";

    private final TextView mFooterText;
    private final ProgressBar mProgressBar;

    /**
     * Null unless the context is a PageRenderWrapper whose lifecycle owner is a CyberFragment;
     * every reader checks it for null before use.
     */
    private RankListViewModel mViewModel;

    public RankListFooterView(@NonNull Context context) {
        super(context);

        // With a non-null root, inflate attaches the layout to this view and returns this view. So
        // root is the footer itself, and the params below make it wrap its width and stand 44dp
        // tall.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_rank_list_loadmore_footer, this);
        mProgressBar = root.findViewById(R.id.pull_to_refresh_progress);
        mFooterText = root.findViewById(R.id.pull_to_refresh_text);

        int height = DensityUtil2.dpToPx(44.0F);
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.CENTER;
        root.setLayoutParams(params);

        if (context instanceof PageRenderWrapper) {
            PageRenderWrapper wrapper = (PageRenderWrapper)context;

            LifecycleOwner owner = wrapper.getLifecycleOwner();
            if (owner instanceof CyberFragment) {
                CyberFragment fragment = (CyberFragment)owner;

                // ViewModelProviders.of(fragment) scopes the view model to the fragment, so
                // components on the same fragment get the same instance.
                mViewModel = ViewModelProviders.of(fragment).get(RankListViewModel.class);
            }
        }
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, itemModel});
            // The return makes the patch handler replace the whole update.
            return;
        }
        JSONObject data = itemModel.getData();

        if (data == null) {
            return;
        }

        // getIntValue gives 0 when "state" is missing, which falls to default and hides the
        // footer. For example, state 4 leads to onNoMoreData.
        int state = data.getIntValue("state");
        switch (state) {
            case 2: {
                onRefreshing();
                break;
            }
            case 3: {
                onDone();
                break;
            }
            case 4: {
                onNoMoreData();
                break;
            }
            default: {
                hideSelf();
                break;
            }
        }
    }

    @Override
    public void onDestroy(@NonNull Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
        }
    }

    private void onRefreshing() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Visibility is restored first because hideSelf may have set the footer to GONE earlier.
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mFooterText.setText("正在加载.....");
    }

    private void onDone() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The footer is hidden completely; a later state 2 or 4 makes it visible again.
        hideSelf();
    }

    private void onNoMoreData() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        setVisibility(VISIBLE);
        // The spinner is hidden so that only the message text shows.
        mProgressBar.setVisibility(GONE);

        String viewName = getViewName();
        Map<String, String> trackInfo = getTrackInfo();
        // Both values need a view model; the map also needs a current item and a list type other
        // than NONE. The exposure is sent again each time state 4 arrives.
        if (!TextUtils.isEmpty(viewName) && !trackInfo.isEmpty()) {
            DataTrack track = DataTrack.getInstance();
            track.viewExpose("", viewName, 0L, trackInfo);
        }

        // With no view model, or on the last category, the end text is shown; otherwise the text
        // prompts the user to pull up for the next category.
        if (mViewModel == null || mViewModel.isLastIndex()) {
            mFooterText.setText("已经到底啦");
        } else {
            mFooterText.setText("上拉切换下一个分类");
        }
    }

    private void hideSelf() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        setVisibility(GONE);
    }

    private String getViewName() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        // Returns an empty string when there is no view model, which blocks the exposure in
        // onNoMoreData.
        return mViewModel != null ? mViewModel.getRankListType().getEndTipsReportName() : "";
    }

    private Map<String, String> getTrackInfo() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Map) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        // Without a view model, item stays null and the type stays NONE, which leads to the
        // empty-map return below.
        GoodsTypeItem item = null;
        RankListType rankListType = RankListType.NONE;
        if (mViewModel != null) {
            item = mViewModel.getCurrentItem().getValue();
            rankListType = mViewModel.getRankListType();
        }

        if (item == null || rankListType == RankListType.NONE) {
            // The returned empty map is immutable; the only caller just reads it.
            return Collections.emptyMap();
        }

        Map<String, String> trackInfo = new HashMap<>();
        trackInfo.put("rankFullName", item.rankName);
        trackInfo.put("rankFullNameId", item.rankFullNameId);

        String spm;

        // GOOD_PRICE_RANK_LIST gets its own spm value. Every other type reaching here (NONE has
        // already returned) uses the second value.
        switch (rankListType) {
            case GOOD_PRICE_RANK_LIST: {
                // 好价帮
                spm = "a262eq.12498934.haojiabang.end";
                break;
            }
            default: {
                // 热卖帮
                spm = "a262eq.12498934.remaibang.end";
            }
        }

        // The spm-cnt here is fixed per list type and is not taken from the item's own trackInfo.
        trackInfo.put("spm-cnt", spm);
        trackInfo.put("spm-cnt-source", "roc");

        return trackInfo;
    }
}
