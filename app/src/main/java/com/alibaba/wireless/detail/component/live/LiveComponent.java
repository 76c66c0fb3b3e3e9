/*
 * Renders a live-feed card for a SlaveOffer. valideData accepts only offers that carry a live feed
 * model. createSubView inflates the cover, title and viewer-count views and registers the
 * component as their click listener. bindSubView then fills them from mDynamicData, and onClick
 * opens the feed URL through Nav. createSubView has to run before bindSubView, because binding
 * writes into the fields it sets.
 */
package com.alibaba.wireless.detail.component.live;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.core.component.DynamicComponet;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData.LiveFeedModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData.SlaveOffer;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;

public class LiveComponent extends DynamicComponet<SlaveOffer> implements View.OnClickListener {

    private ImageView mCover;
    private TextView mTitle;
    private TextView mViewerCount;

    public LiveComponent(Context context) {
        super(context);
    }

    @Override
    protected void bindSubView() {
        super.bindSubView();
        if (mDynamicData == null) {
            return;
        }

        // A missing feed model leaves the views showing whatever they held before.
        LiveFeedModel feedModel = mDynamicData.liveFeedModel;
        if (feedModel == null) {
            return;
        }


        ImageService is = ServiceManager.get(ImageService.class);
        // The image is bound only when ImageService is registered; the title and count are set
        // either way.
        if (is != null) {
            int imgH;
            // 98dp matches the 70dp left plus 28dp right margins. For example, a 1080px screen at
            // density 3 gives (1080 - 294) / 2 = 393px wide and 393 / 1.688 ≈ 232px high after
            // truncation.
            int imgW = imgH = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(98)) / 2;
            imgH = (int) (imgH / 1.688f);
            is.bindImage(mCover, feedModel.getCoverImg(), imgW, imgH);
        }
        mTitle.setText(feedModel.getTitle());
        // The view count is shown followed by a fixed text suffix.
        mViewerCount.setText(feedModel.getViewNum() + "观看");

    }

    @Override
    protected View createSubView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_live, null);
        mCover = (ImageView) view.findViewById(R.id.cover);
        mTitle = (TextView) view.findViewById(R.id.name);
        mViewerCount = (TextView) view.findViewById(R.id.view_count);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    protected FrameLayout.LayoutParams getSubViewLayoutParams() {
        // Full width with fixed dp margins around the card.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl.topMargin = DisplayUtil.dipToPixel(12);
        fl.leftMargin = DisplayUtil.dipToPixel(70);
        fl.rightMargin = DisplayUtil.dipToPixel(28);
        fl.bottomMargin = DisplayUtil.dipToPixel(22);

        return fl;
    }

    @Override
    protected boolean valideData(SlaveOffer data) {
        // This rule lets bindSubView and onClick expect a liveFeedModel on accepted data.
        return data != null && data.liveFeedModel != null;
    }

    @Override
    public void onClick(View v) {
        LiveFeedModel feedModel = mDynamicData.liveFeedModel;
        if (feedModel == null) {
            return;
        }

        // Nothing opens when there is no feed model or the URL is empty.
        if (!TextUtils.isEmpty(feedModel.getFeedUrl())) {
            Nav.from(null).to(Uri.parse(feedModel.getFeedUrl()));
        }
    }

}
