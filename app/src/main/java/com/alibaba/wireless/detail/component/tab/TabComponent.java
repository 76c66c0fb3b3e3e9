/*
 * Shows the offer's scenes as a tab strip and animates that strip as the page scrolls. refreshUI
 * turns each SceneItemModel into a tab model and hands the list to SimpleTabView, but only when
 * the scene model instance, its scene count or its default index differs from what was last shown.
 * Selecting a tab posts an OfferDetailChangeSceneEvent on the default EventBus and logs a click
 * for three known keys. Scroll offsets become a 0–100 progress on TabViewAnimator, and a target x
 * set before the view exists is applied once createView builds the animator.
 */
package com.alibaba.wireless.detail.component.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.component.tab.view.TabViewAnimator;
import com.alibaba.wireless.detail.core.component.BaseScrollStateComponent;
import com.alibaba.wireless.detail.event.OfferDetailChangeSceneEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabComponent extends BaseScrollStateComponent<TabComponentData> {

    private SimpleTabView mTab;
    private int mCurrentIndex;
    private int mSceneCount;
    private OfferSceneModel mSceneModel;
    /**
     * The value -1 means no target x has been given yet.
     */
    private float mTargetX = -1;
    private TabViewAnimator mAnimator;

    public TabComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_tab,null);
        mTab = (SimpleTabView)view.findViewById(R.id.tab);
        mTab.setTabChangeListener(new SimpleTabView.TabChangeListener() {
            @Override
            public void onTabSelected(SimpleTabView.TabModel tab, int index) {
                // The event carries the business key, the chosen tab's key and the scene model's
                // selected scene, all read from mData at the moment of the click.
                EventBus.getDefault().post(new OfferDetailChangeSceneEvent(
                        mData.getBusinessKey(), tab.getKey(),mData.getSceneModel().getSelectedScene()));
                if ("order".equals(tab.getKey())) {
                    UTLog.pageButtonClick("OFFERDETAIL_MARKET_TAB_XH");
                } else if ("reserve".equals(tab.getKey())) {
                    UTLog.pageButtonClick("OFFERDETAIL_MARKET_TAB_DH");
                } else if ("distribution".equals(tab.getKey())) {
                    UTLog.pageButtonClick("OFFERDETAIL_MARKET_TAB_FX");
                }
            }
        });
        mAnimator = new TabViewAnimator(mTab);
        // Applies a target x that setTargetX stored while mAnimator was still null.
        if(mTargetX != -1){
            mAnimator.setTargetPosition(mTargetX,-1);
        }
        return view;
    }

    private boolean needUpdate(){
        // The comparison is by identity, so a new OfferSceneModel instance forces a rebuild even
        // when its contents are equal. mSceneModel starts as null, so the first refresh that has a
        // model always rebuilds.
        if(mSceneModel != mData.getSceneModel()){
            return true;
        }else if(mSceneCount != mData.getSceneModel().getSceneList().size()){
            return true;
        }else if(mCurrentIndex != mData.getSceneModel().getDefaultSelectedIndex()){
            return true;
        }
        return false;
    }

    private SimpleTabView.TabModel transferModel(SceneItemModel sim){
        SimpleTabView.TabModel tab = new SimpleTabView.TabModel();
        tab.setKey(sim.getSceneKey());
        tab.setLabel(sim.getSceneName());
        return tab;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        OfferSceneModel model = mData.getSceneModel();
        if(!needUpdate()){
            return;
        }
        mSceneModel = model;
        mSceneCount = model.getSceneList().size();
        mCurrentIndex = model.getDefaultSelectedIndex();
        List<SimpleTabView.TabModel> list = new ArrayList<>(mSceneCount);
        for(SceneItemModel sim : mSceneModel.getSceneList()){
            list.add(transferModel(sim));
        }
        mTab.updateData(list,mCurrentIndex);
    }

    @Override
    protected void onScrollInternal(int offset) {
        super.onScrollInternal(offset);
        if(mView == null){
            return;
        }
        if(mAnimator == null){
            return;
        }
        // Three negative sentinel offsets are checked before the general mapping: -100000 leaves
        // progress unchanged, -200000 forces 0 and -3000000 forces 100.
        if(offset ==-100000){
            return;
        }
        if(offset == -200000){
            mAnimator.setProgress(0);
        }else if(offset == -3000000){
            mAnimator.setProgress(100);
        } else{
            // A positive offset gives 0, and a negative offset is scaled by the view's measured
            // height. For example, with a height of 200 an offset of -50 gives (-50*100)/(-200) =
            // 25, and any offset below -200 is clamped to 100.
            if(offset > 0) {
                mAnimator.setProgress(0);
            }else {
                int max = mView.getMeasuredHeight();
                if(offset < -max){
                    mAnimator.setProgress(100);
                }else {
                    mAnimator.setProgress((int) ((float) (offset * 100) / (-max)));
                }
            }
        }
    }

    public void setTargetX(float x) {
        mTargetX = x;
        if(mAnimator != null){
            // Updates an existing animator at once; if there is none yet, createView applies
            // mTargetX later.
            mAnimator.setTargetPosition(mTargetX,0);
        }
    }

    @Override
    protected int getCorrection(){
        return DisplayUtil.dipToPixel(50);
    }
}
