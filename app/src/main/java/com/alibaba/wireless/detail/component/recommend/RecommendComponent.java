/*
 * Dynamic detail component that shows recommended offers under a row of tabs. createSubView
 * inflates the layout and wires the RecVM grid binder to a TabVM; bindSubView then passes the
 * model list to TabVM, which fills the tabs and binds the first tab's offers. Data validation
 * decides whether the component is shown and also fills in default tab names.
 */
package com.alibaba.wireless.detail.component.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.core.component.DynamicComponet;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;
import com.alibaba.wireless.detail.netdata.rec.RecModel;

public class RecommendComponent extends DynamicComponet<SameStoreRecommendResponseData.SlaveOffer> {

    private static final String TAG = RecommendComponent.class.getSimpleName();
    private TabVM mTabVM;
    private SimpleTabView mTab;
    private LinearLayout mContainer;
    private RecVM mRecVM;

    public RecommendComponent(Context context) {
        super(context);
    }

    @Override
    protected View createSubView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_rec_offers, null);
        mTab = ((SimpleTabView) view.findViewById(R.id.tab_view));
        mContainer = ((LinearLayout) view.findViewById(R.id.content));
        mRecVM = new RecVM(mContainer);
        mTabVM = new TabVM(mTab, mRecVM);
        return view;
    }

    @Override
    protected void bindSubView() {
        super.bindSubView();
        // The null check covers a bind that arrives before the view has been created.
        if (mTabVM != null) {
            mTabVM.bind(mDynamicData.marketRecModel);
        }
    }

    @Override
    protected boolean valideData(SameStoreRecommendResponseData.SlaveOffer data) {
        return checkData(data);
    }

    /**
     * Valid only if the list is non-empty and every model passes; &= does not short-circuit, so
     * each model is still checked and gets its default name even after a failure.
     */
    private boolean checkData(SameStoreRecommendResponseData.SlaveOffer data) {
        boolean ret = true;
        if (data == null || data.marketRecModel == null || data.marketRecModel.size() == 0) {
            ret = false;
        } else {
            for (RecModel rm : data.marketRecModel) {
                ret &= checRecModel(rm);
            }
        }
        return ret;
    }

    /**
     * Has a side effect: it gives a blank tab name a fixed default label. It returns true only for
     * a non-null model that has at least one offer.
     */
    private boolean checRecModel(RecModel recModel) {
        boolean ret = false;
        if(recModel != null){
            if(TextUtils.isEmpty(recModel.getRedName())){
                recModel.setRedName("为你推荐");
                if(Global.isDebug()){
                    Log.e(TAG, "checRecModel empty name " + recModel.getRedKey());
                }
            }
            if (recModel.getOfferList() != null && recModel.getOfferList().size() != 0) {
                ret = true;
            }
        }

        return ret;
    }
}
