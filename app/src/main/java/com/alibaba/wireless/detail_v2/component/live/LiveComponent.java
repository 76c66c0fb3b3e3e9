/*
 * Shows a live-stream card on the offer detail page, or takes its own slot out of the list when no
 * live data comes back. setData registers the component as the listener of mData.load, and the
 * loaded SlaveOffer reaches onDataLoad. Valid data inflates the card once, binds cover, title and
 * viewer count, and refreshUI places the card in the host view. Until a card exists, refreshUI
 * keeps the host 1 pixel high. Tapping the card opens the feed URL and logs a click.
 */
package com.alibaba.wireless.detail_v2.component.live;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.core.component.BaseDynamicComponetData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;
import com.alibaba.wireless.detail_v2.component.recommend.RecommendComponentVM;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class LiveComponent extends RocUIComponent<RecommendComponentVM> implements View.OnClickListener,
        BaseDynamicComponetData.DataListener<SameStoreRecommendResponseData.SlaveOffer> {

    private static final String TAG = "LiveComponent";

    private View mContentView;
    private ImageView mCover;
    private TextView mTitle;
    private TextView mViewerCount;

    /**
     * Last SlaveOffer that passed valideData. bindSubView and onClick read it, so it is set before
     * the card is created or bound.
     */
    protected SameStoreRecommendResponseData.SlaveOffer mDynamicData;

    public LiveComponent(Context context) {
        super(context);
    }

    @Override
    public Class<RecommendComponentVM> getTransferClass() {
        return RecommendComponentVM.class;
    }

    @Override
    public void setData(Object obj) throws Exception {
        super.setData(obj);
        // Passes this component as the DataListener, so the loaded result comes back through
        // onDataLoad. It runs after super.setData.
        mData.load(this);
    }

    @Override
    public void onDataLoad(SameStoreRecommendResponseData.SlaveOffer slave) {
        // Drops a result that arrives after the screen's context is gone or its activity is
        // finishing, so no views are inflated for a closing page.
        if (mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())) {
            return;
        }

        if (valideData(slave)) {
            mDynamicData = slave;
            // The card is inflated only on the first valid load. Later loads reuse it and only
            // rebind the new data.
            if (getSubView() == null) {
                View view = createSubView();
                if (view != null) {
                    setSubView(view);
                }
            }
            if (getSubView() != null) {
                // bindSubView runs before refreshUI, so the card already holds its data when it is
                // attached and the host grows to wrap content.
                bindSubView();
                refreshUI();
            }

        } else {
            // With no live data, the component removes itself from the adapter's list. The adapter
            // position adds the header count: index 2 with 1 header notifies item 3 as removed.
            if (mAdapter != null) {
                List<RocUIComponent> components = mAdapter.getComponents();
                if (components != null) {
                    int index = components.indexOf(this);
                    if (index >= 0) {
                        components.remove(index);
                        mAdapter.notifyItemRemoved(mAdapter.getHeaderCount() + index);
                    }
                }
            }
        }
    }

    protected void bindSubView() {
        if (mDynamicData == null) {
            return;
        }

        SameStoreRecommendResponseData.LiveFeedModel model = mDynamicData.liveFeedModel;
        if (model == null) {
            return;
        }

        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService != null) {
            // The cover size is half of the screen width less 98dp, at a 1.688 aspect ratio. For a
            // 1080px screen where 98dp is 294px: (1080 - 294) / 2 = 393 wide, and 393 / 1.688 ≈
            // 232.8, truncated to 232 high.
            int width = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(98)) / 2;
            int height = (int) (width / 1.688f);
            imageService.bindImage(mCover, model.getCoverImg(), width, height);
        }
        // mTitle and mViewerCount exist here because onDataLoad binds only after createSubView has
        // returned a view.
        mTitle.setText(model.getTitle());
        // A viewer count of 0 clears the label.
        if (model.getViewNum() != 0) {
            mViewerCount.setText(model.getViewNum() + "观看");
        } else {
            mViewerCount.setText("");
        }
    }

    protected View createSubView() {
        // Inflating with a null parent drops the root's layout attributes, so the view has no
        // layout params and refreshUI supplies FrameLayout ones.
        View ret = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_live, null);
        mCover = (ImageView) ret.findViewById(R.id.cover);
        mTitle = (TextView) ret.findViewById(R.id.name);
        mViewerCount = (TextView) ret.findViewById(R.id.view_count);

        // The click listener is set only on a card created after mDynamicData was assigned, so
        // onClick can read mDynamicData directly.
        ret.setOnClickListener(this);

        return ret;
    }

    @Override
    public View createView() {
        // An empty FrameLayout serves as the container. The real card is added into it later by
        // refreshUI.
        return new FrameLayout(mContext);
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    public void refreshUI() {
        // A load that arrives before the host is built is shown by onDataChange from getView.
        if (mHost == null) {
            return;
        }
        // With no card yet, the host shrinks to 1 pixel high, so the empty slot takes almost no
        // space in the list.
        if (mContentView == null) {
            if (mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = 1;
                mHost.setLayoutParams(mHost.getLayoutParams());
            }
        } else {
            if (mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                mHost.setLayoutParams(mHost.getLayoutParams());
            }
            // A view that already has a parent is not added again. Android's addView throws on a
            // parented child, and repeated refreshUI calls would otherwise add it twice.
            if (mContentView.getParent() == null) {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                // Params that are missing, or that are not FrameLayout params, are replaced by
                // match-parent width and wrap-content height.
                if (params == null || !(params instanceof FrameLayout.LayoutParams)) {
                    params = getSubViewLayoutParams();
                }
                ((ViewGroup) mHost).addView(mContentView, params);
            }
        }
    }

    protected View getSubView() {
        return mContentView;
    }

    protected void setSubView(View view) {
        mContentView = view;
    }

    protected FrameLayout.LayoutParams getSubViewLayoutParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        SameStoreRecommendResponseData.LiveFeedModel model = mDynamicData.liveFeedModel;

        // A model without a feed URL makes the tap do nothing, and no click event is logged.
        if (model != null && !TextUtils.isEmpty(model.getFeedUrl())) {
            Nav.from(null).to(Uri.parse(model.getFeedUrl()));
            UTLog.pageButtonClick("OFFERDETAIL_LIVE_CLICK");
        }
    }

    /**
     * Data counts as valid only when it carries a live feed model. Anything else makes onDataLoad
     * remove the component.
     */
    protected boolean valideData(SameStoreRecommendResponseData.SlaveOffer slave) {
        if (slave == null || slave.liveFeedModel == null) {
            return false;
        }
        return true;
    }
}
