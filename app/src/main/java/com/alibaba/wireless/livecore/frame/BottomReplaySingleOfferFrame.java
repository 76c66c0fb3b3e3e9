/*
 * Bottom bar of the replay screen that shows one offer handed in at construction, plus share and
 * jump-to-live buttons. onCreateView inflates and attaches the bar. onDataArrive with type 1 makes
 * it visible, lists the offer and, when the new detail data carries a current live URL, shows the
 * jump-to-live button. Taps on the list post a time-shift event or forward to detail, order and
 * chat handlers. The share button builds a ShareModel from the current live data and opens the
 * share screen.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.adapter.TimeShiftGoodsAdapter;
import com.alibaba.wireless.livecore.adapter.TimeShiftSingleOfferAdapter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.view.OfferClickListener;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 回放页
 */
public class BottomReplaySingleOfferFrame extends BaseBottomFrame implements View.OnClickListener {
    private FrameLayout root;
    private ViewGroup taolive_video_bar;

    private View timeShiftGoodsLayout;
    private View timeShiftGoodsLayoutShadow;
    private TRecyclerView timeShiftGoodsRecyclerView;
    private TimeShiftSingleOfferAdapter timeShiftSingleOfferAdapter;

    /**
     * May be null through the two-argument constructor, in which case no offer list is set up.
     */
    private final TimeShiftOfferData.Offer mSingleOffer;

    private boolean mLoading;

    private AlibabaImageView toLiveBtn;

    public BottomReplaySingleOfferFrame(Context context, boolean isLandscape) {
        this(context, isLandscape, null);
    }

    public BottomReplaySingleOfferFrame(Context context, boolean isLandscape, TimeShiftOfferData.Offer itemData) {
        super(context, isLandscape);
        isReplay = true;
        this.mSingleOffer = itemData;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent != null) {
            // Inflated without a parent, so layout params from the layout file are dropped and
            // replaced below; the bottom-aligned RelativeLayout params assume the parent is a
            // RelativeLayout.
            root = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.live_frame_bottom_replay_single, null);
            parent.addView(root);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.setLayoutParams(layoutParams);

            timeShiftGoodsLayout = root.findViewById(R.id.taolive_replay_time_shift_product_layout);
            timeShiftGoodsLayoutShadow = root.findViewById(R.id.taolive_replay_time_shift_product_layout_shadow);
            timeShiftGoodsRecyclerView = (TRecyclerView) root.findViewById(R.id.taolive_replay_time_shift_product_list);
            // 0: horizontal orientation
            timeShiftGoodsRecyclerView.setLayoutManager(new MvvmLinearLayoutManager(mContext, 0, false));

            taolive_video_bar = (ViewGroup) root.findViewById(R.id.taolive_video_bar);
            root.findViewById(R.id.taolive_share_btn).setOnClickListener(this);

            toLiveBtn = (AlibabaImageView) root.findViewById(R.id.to_live_btn);
            toLiveBtn.setOnClickListener(this);


            // Registers the inherited mProductNum, as it stands at this point, and the video bar
            // with RegistryManager under keys 200001 and 200003.
            RegistryManager.getInstance().register("200001", mProductNum);
            RegistryManager.getInstance().register("200003", taolive_video_bar);
        }
    }

    @Override
    public void onDataArrive(int type) {
        // Relies on onCreateView having inflated root. Type 1 shows the bar and its offer; any
        // other type hides it with GONE.
        if (type == 1) {
            root.setVisibility(View.VISIBLE);
            showTimeShiftGoods(mSingleOffer);
            AliLiveNewDetailData aliLiveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            // The jump-to-live button is only ever made visible here, never hidden, so once shown
            // it stays shown on later calls.
            if (aliLiveNewDetailData != null && aliLiveNewDetailData.streamInfo != null && !TextUtils.isEmpty(aliLiveNewDetailData.streamInfo.currentLiveUrl)) {
                toLiveBtn.setVisibility(View.VISIBLE);
                ((ImageService) ServiceManager.get(ImageService.class)).bindImage(toLiveBtn, "https://gw.alicdn.com/imgextra/i1/O1CN01ookL5D1bpSQhzitcN_!!6000000003514-1-tps-748-156.gif");
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Rechecks the live URL at tap time, so a missing URL makes the tap do nothing.
        if (v.getId() == R.id.to_live_btn) {
            AliLiveNewDetailData aliLiveNewDetailData = LiveDataManager.getInstance().getLiveNewDetailData();
            if (aliLiveNewDetailData != null && aliLiveNewDetailData.streamInfo != null && !TextUtils.isEmpty(aliLiveNewDetailData.streamInfo.currentLiveUrl)) {
                Navn.from().to(Uri.parse(aliLiveNewDetailData.streamInfo.currentLiveUrl));
            }
        } else if (v.getId() == R.id.taolive_share_btn) {
            share();
        }
    }

    /**
     * Builds a one-item list from mSingleOffer; when that is null the goods layout is left as
     * inflated.
     */
    protected void showTimeShiftGoods(final TimeShiftOfferData.Offer singleOffer) {
        if (mSingleOffer != null) {
            List<TimeShiftOfferData.Offer> list = new ArrayList<>();
            list.add(mSingleOffer);
            setupListAdapter(list);
        }
    }

    /**
     * Makes the goods area and its shadow visible and installs a new adapter on each call,
     * replacing any earlier one.
     */
    private void setupListAdapter(List<TimeShiftOfferData.Offer> selectionList) {
        timeShiftGoodsLayout.setVisibility(View.VISIBLE);
        timeShiftGoodsLayoutShadow.setVisibility(View.VISIBLE);

        timeShiftSingleOfferAdapter = new TimeShiftSingleOfferAdapter();
        timeShiftSingleOfferAdapter.setAvatarList(0, selectionList);
        timeShiftGoodsRecyclerView.setAdapter(timeShiftSingleOfferAdapter);

        final OfferClickListener offerClickListener = new OfferClickListnerAdapter(mContext);
        timeShiftSingleOfferAdapter.setClickListener(new TimeShiftGoodsAdapter.ClickListener() {
            @Override
            public void toTimeShift(TimeShiftOfferData.Offer itemData, View view, int layoutPosition) {
                // Scrolls the tapped item into view, then posts event 5018 carrying the tapped
                // offer.
                timeShiftGoodsRecyclerView.scrollToPosition(layoutPosition);
                LiveEventCenter.getDefault().post(new InteractiveEvent<TimeShiftOfferData.Offer>(5018, itemData));
            }

            @Override
            public void toOfferDetail(TimeShiftOfferData.Offer itemData, View view, int layoutPosition) {
                timeShiftSingleOfferAdapter.toOfferDetail(itemData);
            }

            @Override
            public void toOrder(TimeShiftOfferData.Offer itemData, View view, int layoutPosition) {
                // Order and chat taps convert the offer and hand it, with view and position, to
                // the shared OfferClickListnerAdapter.
                offerClickListener.submitClick(itemData.convert(), view, layoutPosition);
            }

            @Override
            public void toChat(TimeShiftOfferData.Offer itemData, View view, int layoutPosition) {
                offerClickListener.toWWClick(itemData.convert(), view, layoutPosition);
            }
        });
    }

    /**
     * Called from onClick when the share button, which is wired to this listener, is tapped.
     */
    private void share() {
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Sharing needs broadcaster data and a LiveDetailData video info; otherwise the tap does
        // nothing.
        if (model == null || model.mVideoInfo == null || model.mVideoInfo.broadCaster == null) {
            return;
        }
        if (!(model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData)) {
            return;
        }
        AliLiveDetailExtraData detailExtraData = LiveDataManager.getInstance().getExtraData();
        String shareUrl = "";
        String shareTemplate = "";
        // Extra detail data supplies the URL and template. With no URL, a fallback with two %s
        // placeholders for user and feed id is used, with the liveId appended at its end.
        if (detailExtraData != null) {
            shareUrl = detailExtraData.shareUrl;
            shareTemplate = detailExtraData.shareTemplate;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "https://view.1688.com/cms/mobile/live.html?userId=%s&feedId=%s&rpg_link=sh_lv." + model.mVideoInfo.liveId;
        }
        AliLiveDetailData.LiveDetailData liveData = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
        StringBuilder sb = new StringBuilder();
        sb.append("用手机阿里或支付宝观看,");
        sb.append(liveData.broadCaster.accountName);
        // Status 1 is treated as a replay: the title says replay, the URL gets &living=false and
        // the source becomes the replay value; any other status is worded as live.
        if (liveData.status == 1) {
            sb.append("直播回放，");
            shareUrl += "&living=false";
        } else {
            sb.append("正在直播，");
        }
        sb.append(liveData.title);
        sb.append("，快来围观");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareContent(liveData.broadCaster.accountName);
        shareModel.setShareTitle(sb.toString());
        shareModel.setSharePicUrl(liveData.coverImg);
        shareModel.setTypeQr("imgtext");
        // Every % is doubled and then each %%s is restored to %s, so only %s placeholders are
        // filled and other percent signs survive. For example, a=%2F&u=%s becomes a=%%2F&u=%s and
        // formats to a=%2F&u= followed by the account id. Extra arguments are ignored if the URL
        // has fewer placeholders.
        shareModel.setShareUrl(String.format(shareUrl.replace("%", "%%").replace("%%s", "%s"), liveData.broadCaster.accountId, liveData.liveId));
        if (liveData.status == 1) {
            shareModel.setFromWhere("1688live_replay");
        } else {
            shareModel.setFromWhere("1688live_living");
        }
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        // Restricting the intent to this app's package keeps resolution to the share activity
        // inside this app.
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);
        // Click tracking adds the common UT arguments plus action share_live, after the share
        // screen has been started.
        HashMap<String, String> params = new HashMap<>();
        params.putAll(UTCoreTypes.getUtArgs());
        params.put("action","share_live");
        UTLog.pageButtonClickExt("Live_LiveRoomShareClick", params);
    }
}
