/*
 * Shows a recommendation block for an offer inside an empty FrameLayout host. setData passes the
 * converted view model to the base class, then asks it to fetch recommendations asynchronously,
 * with this component as the listener. When the data arrives, onDataLoad validates it, inflates a
 * tab-plus-content sub view the first time, binds the tab view model to the recommendation list
 * and attaches the sub view to the host through refreshUI. Until a sub view exists, refreshUI
 * shrinks the host to one pixel high; after that it sets the host to wrap content. The sub view,
 * TabVM and RecVM are created together once and reused on later loads.
 */
package com.alibaba.wireless.detail_v2.component.recommend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.component.recommend.RecVM;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.core.component.BaseDynamicComponetData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;
import com.alibaba.wireless.detail.netdata.rec.RecModel;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.Iterator;

public class RecommendComponent extends RocUIComponent<RecommendComponentVM> implements BaseDynamicComponetData.DataListener<SameStoreRecommendResponseData.SlaveOffer> {

    private static final String TAG = "RecommendComponent";
    private View mContentView;
    private SimpleTabView mTab;
    private LinearLayout mContainer;
    protected SameStoreRecommendResponseData.SlaveOffer mDynamicData;
    private TabVM mTabVM;
    private RecVM mRecVM;

    public RecommendComponent(Context context) {
        super(context);
    }

    @Override
    public Class<RecommendComponentVM> getTransferClass() {
        return RecommendComponentVM.class;
    }

    @Override
    public void setData(Object o) throws Exception {
        super.setData(o);
        // mData is filled by super.setData before this call. Only a successful fetch reaches
        // onDataLoad; a failed one leaves the host collapsed.
        mData.load(this);
    }

    @Override
    public void onDataLoad(SameStoreRecommendResponseData.SlaveOffer data) {
        // Drops the result when the context is gone or its activity is finishing, because the
        // callback can arrive after the page has closed.
        if (mContext != null && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            // Invalid data returns here and leaves any previously bound state and views unchanged.
            if (valideData(data)) {
                this.mDynamicData = data;

                // The sub view is inflated only on the first valid load; later loads rebind the
                // existing TabVM with the new data.
                if (this.getSubView() == null) {
                    View subView = this.createSubView();
                    if (subView != null) {
                        this.setSubView(subView);
                    }
                }

                if (this.getSubView() != null) {
                    this.bindSubView();
                }
                refreshUI();
            }
        }
    }

    protected boolean valideData(SameStoreRecommendResponseData.SlaveOffer data) {
        return this.checkData(data);
    }

    protected void bindSubView() {
        if (mTabVM != null) {
            // mDynamicData is assigned in onDataLoad just before this call, so it is non-null
            // here.
            mTabVM.bind(mDynamicData.marketRecModel);
        }
    }

    protected View createSubView() {
        // The view is inflated with a null parent, so it carries no layout params, and refreshUI
        // falls back to getSubViewLayoutParams.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_rec_offers, null);
        mTab = contentView.findViewById(R.id.tab_view);
        mContainer = contentView.findViewById(R.id.content);
        mRecVM = new RecVM(mContainer);
        // TabVM is given the tab view, the RecVM built over the content container, and the offer
        // id from the view model.
        mTabVM = new TabVM(mTab, mRecVM, mData.getOfferId());
        return contentView;
    }

    @Override
    public View createView() {
        return new FrameLayout(mContext);
    }

    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }


    public void refreshUI() {
        if (mHost == null) {
            return;
        }

        if (mContentView == null) {
            if (mHost.getLayoutParams() != null) {
                // While there is no content, the host is set to a height of 1 pixel, so the empty
                // block takes almost no space.
                mHost.getLayoutParams().height = 1;
                mHost.setLayoutParams(mHost.getLayoutParams());
            }
            return;
        } else {
            if (mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mHost.setLayoutParams(mHost.getLayoutParams());
            }
        }

        // The view is added only while it has no parent; addView on a view that already has a
        // parent throws IllegalStateException, and this check keeps repeated refreshes safe.
        if (mContentView.getParent() == null) {
            ViewGroup.LayoutParams sublayoutParams = mContentView.getLayoutParams();
            // Existing FrameLayout params are kept; any other or missing params are replaced by
            // MATCH_PARENT on both axes.
            if (sublayoutParams == null || !(sublayoutParams instanceof FrameLayout.LayoutParams)) {
                sublayoutParams = this.getSubViewLayoutParams();
            }
            ((ViewGroup) mHost).addView(mContentView, sublayoutParams);
        }
    }


    protected View getSubView() {
        return mContentView;
    }

    protected void setSubView(View contentView) {
        mContentView = contentView;
    }

    protected FrameLayout.LayoutParams getSubViewLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Data is valid only when the list is non-empty and every RecModel passes. Because &= keeps
     * looping, checRecModel still runs on every model and fills default names after a failure.
     * Example: models [ok, empty offers, ok] give true & false & true = false.
     */
    private boolean checkData(SameStoreRecommendResponseData.SlaveOffer slaveOffer) {
        if (slaveOffer == null || slaveOffer.marketRecModel == null || slaveOffer.marketRecModel.size() == 0) {
            return false;
        }
        boolean result = true;
        Iterator iterator = slaveOffer.marketRecModel.iterator();
        while (iterator.hasNext()) {
            result &= this.checRecModel((RecModel) iterator.next());
        }

        return result;
    }

    /**
     * A null model fails. A model with an empty name is changed in place to a default title. The
     * model passes only when its offer list is non-null and non-empty.
     */
    private boolean checRecModel(RecModel redModel) {
        if (redModel == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(redModel.getRedName())) {
                redModel.setRedName("为你推荐");
                // Empty names are logged only in debug builds, with the model's key.
                if (Global.isDebug()) {
                    Log.e(TAG, "checRecModel empty name " + redModel.getRedKey());
                }
            }

            return redModel.getOfferList() != null && redModel.getOfferList().size() != 0;
        }
    }

}
