/*
 * Shows a short-video card on the offer detail page: cover, title, view count and a row of tag
 * labels. A slot with no short-video data is removed from the list. setData registers the
 * component with mData.load, and the result comes back through onDataLoad. The first valid load
 * inflates the card and attaches it through refreshUI, and every valid load rebinds the data.
 * Until a card exists, the host stays 1 pixel high. A tap opens the feed URL and logs the offer
 * id.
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
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.List;

public class ShortVideoComponent extends RocUIComponent<RecommendComponentVM> implements View.OnClickListener,
        BaseDynamicComponetData.DataListener<SameStoreRecommendResponseData.SlaveOffer> {

    private static final String TAG = "ShortVideoComponent";

    private View mContentView;
    private ImageView mCover;
    private TextView mTitle;
    private TextView mViewerCount;
    private LinearLayout mTagContainer;

    /**
     * Last SlaveOffer accepted by onDataLoad. bindSubView and onClick read its shortVideoModel.
     */
    protected SameStoreRecommendResponseData.SlaveOffer mDynamicData;

    public ShortVideoComponent(Context context) {
        super(context);
    }

    @Override
    public Class<RecommendComponentVM> getTransferClass() {
        return RecommendComponentVM.class;
    }

    @Override
    public void setData(Object obj) throws Exception {
        super.setData(obj);
        // Hands this component to the load as its DataListener, so the result arrives in
        // onDataLoad.
        mData.load(this);
    }

    @Override
    public void onDataLoad(SameStoreRecommendResponseData.SlaveOffer slave) {
        // Results that arrive after the context is gone or its activity is finishing are ignored.
        if (mContext == null || (mContext instanceof Activity && ((Activity)mContext).isFinishing())) {
            return;
        }

        if (valideData(slave)) {
            mDynamicData = slave;
            if (getSubView() == null) {
                View view = createSubView();
                if (view != null) {
                    setSubView(view);
                    // refreshUI runs only when the card is first created, since later loads find
                    // it already attached. If the host is not built yet, the later onDataChange
                    // call attaches it.
                    refreshUI();
                }
            }
            if (getSubView() != null) {
                // Each valid load rebinds the existing card, so fresh data replaces the text and
                // tags in place.
                bindSubView();
            }

        } else {
            if (mAdapter != null) {
                List<RocUIComponent> components = mAdapter.getComponents();
                if (components != null) {
                    int index = components.indexOf(this);
                    if (index >= 0) {
                        components.remove(index);
                        // The notified position adds the adapter's header count to the list index:
                        // index 0 with 2 headers notifies item 2.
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

        SameStoreRecommendResponseData.LiveFeedModel model = mDynamicData.shortVideoModel;
        if (model == null) {
            return;
        }

        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService != null) {
            int width = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(98)) / 2;
            // The size is half of the screen width less 98dp, at a width-to-height ratio of 1.688.
            // A width of 393 gives a height of 232 after truncation.
            int height = (int) (width / 1.688f);
            imageService.bindImage(mCover, model.getCoverImg(), width, height);
        }
        mTitle.setText(model.getTitle());
        // An empty or "0" view count clears the label.
        if (!TextUtils.isEmpty(model.getViewNum()) && !"0".equals(model.getViewNum())) {
            mViewerCount.setText(model.getViewNum() + "观看");
        } else {
            mViewerCount.setText("");
        }

        // The container is cleared first, so each rebind shows only the current tags.
        mTagContainer.removeAllViews();
        // A null or empty tag list leaves the cleared container empty.
        if (model.getTagList() != null && model.getTagList().size() != 0) {
            for (String tag : model.getTagList()) {
                View child = genTag(tag);
                mTagContainer.addView(child);
            }
        }
    }

    protected View createSubView() {
        // Inflated with a null parent, so refreshUI supplies FrameLayout params when it attaches
        // the card.
        View ret = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_short_video, null);
        mCover = (ImageView) ret.findViewById(R.id.cover);
        mTitle = (TextView) ret.findViewById(R.id.name);
        mViewerCount = (TextView) ret.findViewById(R.id.view_count);
        mTagContainer = (LinearLayout) ret.findViewById(R.id.tag_container);

        ret.setOnClickListener(this);

        return ret;
    }

    private View genTag(String tag) {
        // Each tag is inflated without a parent and gets wrap-content LinearLayout params with a
        // 4dp right margin, which spaces the tags in the row.
        TextView ret = (TextView) LayoutInflater.from(mContext).inflate(R.layout.qx_detail_short_video_tag, null);
        ret.setText(tag);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DisplayUtil.dipToPixel(4);
        ret.setLayoutParams(lp);
        return ret;
    }

    @Override
    public View createView() {
        // An empty FrameLayout container. The card is placed into it later by refreshUI.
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
        // Before a card exists, the host is held at 1 pixel high. Once it exists, the host wraps
        // its content.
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
            // The card is added only while it has no parent, so calling this again does not add it
            // twice.
            if (mContentView.getParent() == null) {
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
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
        // A model without a feed URL makes the tap do nothing.
        SameStoreRecommendResponseData.LiveFeedModel model = mDynamicData.shortVideoModel;
        if (model != null && !TextUtils.isEmpty(model.getFeedUrl())) {
            Nav.from(null).to(Uri.parse(model.getFeedUrl()));

            // An anonymous HashMap subclass whose initializer puts the offer id from mData, sent
            // as the extra data of the click event.
            UTLog.pageButtonClickExt("short_video_click", new HashMap<String, String>(){{
                put("offerId", mData.getOfferId());
            }});
        }
    }

    /**
     * Valid only when a short-video model is present. Anything else makes onDataLoad remove the
     * component.
     */
    protected boolean valideData(SameStoreRecommendResponseData.SlaveOffer slave) {
        if (slave == null || slave.shortVideoModel == null) {
            return false;
        }
        return true;
    }
}
