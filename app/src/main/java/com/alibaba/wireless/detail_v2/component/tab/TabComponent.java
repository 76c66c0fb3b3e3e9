/*
 * Tab bar component that lists an offer's scenes and animates as the page scrolls. refreshUI
 * rebuilds the tabs only when the scene model instance, its scene count or its default index has
 * changed, and caches those three values for the next comparison. Selecting a tab posts a
 * scene-change event on the default EventBus and logs a click. Scroll offsets from the base class
 * become a 0–100 progress for TabViewAnimator, with the reference line moved 50 dp down.
 */
package com.alibaba.wireless.detail_v2.component.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.component.tab.view.TabViewAnimator;
import com.alibaba.wireless.detail.event.OfferDetailChangeSceneEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabComponent extends BaseScrollStateComponent<TabDataVM>{
    private OfferSceneModel mSceneModel;
    private SimpleTabView mTab;
    private int mSceneCount;
    private int mCurrentIndex;
    private TabViewAnimator mAnimator;
    /**
     * -1 means no target has been set yet; a value set before createView is applied as soon as the
     * animator exists.
     */
    private float mTargetX = -1;
    public TabComponent(Context c) {
        super(c);
    }

    @Override
    public Class<TabDataVM> getTransferClass() {
        return TabDataVM.class;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_tab, null);
        mTab = (SimpleTabView) view.findViewById(R.id.tab);
        mTab.setTabChangeListener(new SimpleTabView.TabChangeListener() {
            @Override
            public void onTabSelected(SimpleTabView.TabModel tabModel, int position) {
                // The event carries the business key, the tapped tab's key and the selected scene,
                // read from the scene model at the time of the tap.
                EventBus.getDefault().post(new OfferDetailChangeSceneEvent(mData.getBusinessKey(), tabModel.getKey(), mData.getSceneModel().getSelectedScene()));
                UTLog.pageButtonClick("OFFERDETAIL_MARKET_TAB_"+tabModel.getKey());
            }
        });
        mAnimator = new TabViewAnimator(mTab);
        if (mTargetX != -1) {
            mAnimator.setTargetPosition(mTargetX, -1);
        }
        return view;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    private boolean needUpdate() {
        // The models are compared by reference, so a new instance with equal content still forces
        // a rebuild.
        if (mSceneModel != mData.getSceneModel()) {
            return true;
        }
        if (mSceneCount != mData.getSceneModel().getSceneList().size()) {
            return true;
        }
        if (mCurrentIndex != mData.getSceneModel().getDefaultSelectedIndex()) {
            return true;
        }
        return false;
    }

    private SimpleTabView.TabModel transferModel(SceneItemModel model) {
        SimpleTabView.TabModel tabModel = new SimpleTabView.TabModel();
        tabModel.setKey(model.getSceneKey());
        tabModel.setLabel(model.getSceneName());
        return tabModel;
    }

    public void refreshUI() {
        OfferSceneModel sceneModel = mData.getSceneModel();
        if (!needUpdate()) {
            return;
        }
        mSceneModel = sceneModel;
        mSceneCount = mSceneModel.getSceneList().size();
        mCurrentIndex = sceneModel.getDefaultSelectedIndex();

        List<SimpleTabView.TabModel> sceneList = new ArrayList<>(mSceneCount);
        for (SceneItemModel model : mSceneModel.getSceneList()) {
            sceneList.add(transferModel(model));
            // An exposure log is sent for each scene whenever the tabs are rebuilt, not on every
            // data change.
            UTLog.viewExpose("OFFERDETAIL_MARKET_TAB_EXPOSE_"+model.getSceneKey());
        }
        mTab.updateData(sceneList, mCurrentIndex);
    }

    @Override
    protected void onScrollInternal(int offset) {
        super.onScrollInternal(offset);
        if (mHost != null && mAnimator != null) {
            // A not-measurable offset leaves the animator at its current progress, not yet reached
            // resets it to 0, and scrolled past sets it to 100.
            if (offset == -100000) {
                return;
            }
            if (offset == -200000) {
                mAnimator.setProgress(0);
                return;
            }
            if (offset == -3000000) {
                mAnimator.setProgress(100);
                return;
            }
            if (offset > 0) {
                mAnimator.setProgress(0);
                return;
            }

            // The range is the host's height: with a height of 200 px, an offset of -50 gives
            // -5000 / -200 = 25, and anything below -200 is clamped to 100.
            int _max = -mHost.getMeasuredHeight();
            if (offset < _max) {
                mAnimator.setProgress(100);
                return;
            }

            mAnimator.setProgress((int) ((float)(offset * 100) / _max));
        }
    }

    public void setTargetX(float targetX) {
        mTargetX = targetX;
        if (mAnimator != null) {
            mAnimator.setTargetPosition(targetX, 0);
        }
    }

    @Override
    protected int getCorrection() {
        // The value is converted from dp, so the line keeps the same physical distance from the
        // top at every screen density.
        return DisplayUtil.dipToPixel(50);
    }
}
