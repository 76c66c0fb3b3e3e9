/*
 * Placeholder shown when a rank list has no goods: an image and a tappable tip text. Tapping the
 * tip navigates to a URI taken from remote config and then reports a click; attaching to the
 * window reports an exposure. Both reports draw their view name and track info from the view
 * model. They are skipped when either is empty, which happens whenever no view model is set, there
 * is no current item, or the type is NONE. The INativeComponent lifecycle methods do nothing.
 */
package com.alibaba.wireless.guess.ranklist.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.guess.ranklist.constants.RankListType;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.orange.OrangeConfig;

import app.nav2.NavRouter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

import app.ranklist.RankListViewModel;

public class RankListNoContentView extends FrameLayout implements INativeComponent {

    public static final String TAG = "RankListNoContentView";
    private RankListViewModel mViewModel;

    public RankListNoContentView(@NonNull Context context) {
        super(context);
        // setup inner layout
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_rank_list_no_content, this);
        ImageView imgPlaceholder = contentView.findViewById(R.id.no_content_image);
        imgPlaceholder.setImageDrawable(
                context.getResources().getDrawable(R.drawable.rank_list_no_content)
        );
        TextView tvClickTip = contentView.findViewById(R.id.no_content_tips);
        // Both this listener and forwardClick end in handleTipsClick, which ignores the view it is
        // given.
        tvClickTip.setOnClickListener(v -> handleTipsClick(v));
    }

    /** The tips text's click step, as app.detail.ViewClickListener calls it. */
    public static void forwardClick(RankListNoContentView noContentView, View view) {
        noContentView.handleTipsClick(view);
    }

    private void handleTipsClick(View view) {
        handleButtonClick();
    }

    private String getJumpUri() {
        // The value stored under the "uri" key of this config namespace is used, and the built-in
        // address serves only as the default.
        String jumpUri = OrangeConfig.getInstance()
                .getConfig(
                        "android_new_b_rank_list_no_content_nav_uri",
                        "uri",
                        "https://mind.market.example/market/rank/d34rc04zj/index.html?wh_pha=true&wh_pid=2184803&__pageId__=2184803&__existtitle__=1"
                );
        AppLog.logDebug(TAG, "getJumpUri: " + jumpUri);
        return jumpUri;
    }

    private Map<String, String> getTrackInfo() {
        RankListType type = RankListType.NONE;
        GoodsTypeItem curItem = null;
        if (mViewModel != null) {
            curItem = mViewModel.getCurrentItem().getValue();
            type = mViewModel.getRankListType();
        }

        // An empty map tells both callers to skip reporting.
        if (curItem == null || type == RankListType.NONE) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new HashMap<>();
        map.put("rankFullName", curItem.rankName);
        map.put("rankFullNameId", curItem.rankFullNameId);
        String spm = "a262eq.12498934.remaibang.kongtai";
        // Every type gets the default spm value except GOOD_PRICE_RANK_LIST, which gets its own.
        switch (type) {
            case GOOD_PRICE_RANK_LIST:
                spm = "a262eq.12498934.haojiabang.kongtai";
                break;
            default:
                break;
        }
        map.put("spm-cnt", spm);
        map.put("spm-cnt-source", "roc");
        return map;
    }

    private String getViewName() {
        if (mViewModel != null) {
            return mViewModel.getRankListType().getEmptyOfferTipsReportName();
        }
        // An empty name also makes both callers skip reporting.
        return "";
    }

    private void handleButtonClick() {
        // do nav
        NavRouter.create(getContext()).navigate(Uri.parse(getJumpUri()));
        // report track
        String viewName = getViewName();
        Map<String, String> trackInfo = getTrackInfo();
        if (TextUtils.isEmpty(viewName) || trackInfo.isEmpty()) {
            return;
        }
        DataTrack.getInstance().viewClick("", viewName, trackInfo);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // report track
        String viewName = getViewName();
        Map<String, String> trackInfo = getTrackInfo();
        if (TextUtils.isEmpty(viewName) || trackInfo.isEmpty()) {
            return;
        }
        // The exposure is reported on every attach, with no record of earlier reports. It is only
        // reported if the view model was set before the view attached.
        DataTrack.getInstance().viewExpose("", viewName, 0L, trackInfo);
    }

    public void setViewModel(RankListViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void onDestroy(@NonNull Context context) {

    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {

    }
}
