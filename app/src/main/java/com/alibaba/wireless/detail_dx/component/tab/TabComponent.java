/*
 * Shows a row of scene tabs for an offer detail page and keeps that row in step with the page's
 * scroll. setRocComponent parses the component data, bindData binds it, and refreshUI turns it
 * into tab models. refreshUI hides the row unless there are at least two scenes. createView must
 * run before binding, because bindData and refreshUI use the tab view it creates. Tapping a tab
 * posts a scene-change event on the default EventBus and a click event, and onScrollInternal maps
 * scroll offsets to a 0–100 progress on the TabViewAnimator.
 */
package com.alibaba.wireless.detail_dx.component.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail.component.tab.view.TabViewAnimator;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.ut.DetailUTHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * tab组件
 *
 */
public class TabComponent extends BaseScrollStateComponent<TabComponentData> {
    /**
     * Checked at the top of every method except the constructor: when InstrumentAPI.support
     * reports the method's id, the call goes to surgeon$dispatch and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private SimpleTabView mTab;
    private TabViewAnimator mAnimator;
    private int mSceneCount;
    /**
     * -1 means no target has been set yet; createView applies a stored value once the animator
     * exists.
     */
    private float mTargetX = -1;
    /**
     * When false, refreshUI sends no exposure events; it starts true.
     */
    private boolean mCanExpose = true;
    /**
     * Index of the selected scene as computed by the data; 0 when no scene matches.
     */
    private int mCurrentIndex;
    /**
     * Sent as the first value of every DXOfferSceneChangeEvent; null until setBusinessKey is
     * called.
     */
    private String mBusinessKey;

    public TabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<TabComponentData> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Class<TabComponentData>) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return TabComponentData.class;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        // An empty or null data string leaves mData untouched, and a parse failure is only
        // printed, so mData keeps its earlier value.
        if (!TextUtils.isEmpty(rocComponent.getComponentDO().getComponentData())) {
            try {
                mData = convertComponentData(rocComponent.getComponentDO().getComponentData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View createView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Inflated with no parent, so layout params come from whatever adds the returned view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.offer_detail_tab_component, null);
        mTab = (SimpleTabView) view.findViewById(R.id.tab);
        mTab.setTabChangeListener(new SimpleTabView.TabChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTabSelected(SimpleTabView.TabModel tab, int index) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, tab, index});
                    return;
                }
                // The event carries the previously selected scene key and the newly tapped key.
                // When no scene is selected, the previous key is empty.
                String previousKey = null != mData.data.selectedScene ? mData.data.selectedScene.getSceneKey() : "";
                // mData and its data must be non-null here; the third value is the tapped tab's
                // key, so switching from scene a to scene b posts (businessKey, a, b).
                EventBus.getDefault().post(new DXOfferSceneChangeEvent(mBusinessKey, previousKey, tab.getKey()));
                //埋点
                HashMap<String, String> uTParams = getUTArgs(index);
                // The click name ends with the tab key, and getUTArgs(index) adds detailScene for
                // that index when the index is in range.
                DetailUTHelper.commitClickEvent(mTab.getContext(), "OFFERDETAIL_MARKET_TAB_" + tab.getKey(), uTParams);
            }

            @Override
            public void onTabReSelected(SimpleTabView.TabModel tab, int index) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, tab, index});
                    return;
                }
            }
        });

        mAnimator = new TabViewAnimator(mTab);
        // A target set through setTargetX before the view existed is applied now, with -1 as the
        // second argument rather than the 0 that setTargetX passes.
        if (mTargetX != -1) {
            mAnimator.setTargetPosition(mTargetX, -1);
        }
        return view;
    }

    public void setBusinessKey(String businessKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, businessKey});
            return;
        }
        this.mBusinessKey = businessKey;
    }

    @Override
    public void bindData(Object data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, data});
            return;
        }
        if (null != mRocComponent && null != mRocComponent.getOriginalData()) {
            JSONObject originalData = mRocComponent.getOriginalData();
            // A missing isMenuModel flag counts as false; when the flag is true, the bound data
            // becomes null, so the tab row is hidden below.
            boolean isMenuModel = originalData.containsKey("isMenuModel") ? originalData.getBoolean("isMenuModel") : false;
            if (isMenuModel) {
                data = null;
            }
        }
        super.bindData(data);
        // Anything that is not a TabComponentData, including null, hides the row instead of
        // refreshing it.
        if (data instanceof TabComponentData) {
            refreshUI();
        } else {
            mTab.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a scene's key, label, icon and text style into a tab model. The selected colour and
     * size come from the currently selected scene, so every tab shares one selected style, and
     * none is set when nothing is selected.
     */
    private SimpleTabView.TabModel transferModel(SceneItemModel scene, SceneItemModel currentScene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (SimpleTabView.TabModel) iSurgeon.surgeon$dispatch("6", new Object[]{this, scene, currentScene});
        }
        SimpleTabView.TabModel tabModel = new SimpleTabView.TabModel();
        tabModel.setKey(scene.getSceneKey());
        tabModel.setLabel(scene.getSceneName());
        tabModel.setIcon(scene.getIconUrl());
        tabModel.setTextColor(scene.getSceneTextColor());
        tabModel.setTextSize(scene.getSceneTextSize());
        if (null != currentScene) {
            tabModel.setSelectedColor(currentScene.getSceneTextColor());
            tabModel.setSelectedTextSize(currentScene.getSceneTextSize());
        }
        return tabModel;
    }

    public void refreshUI() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        if (null != mData && null != mData.data && null != mData.data.sceneList) {
            mSceneCount = mData.data.sceneList.size();
            // The row shows only for two or more scenes: 1 scene is hidden and 3 scenes are
            // visible. The models are built either way.
            mTab.setVisibility(mSceneCount > 1 ? View.VISIBLE : View.GONE);
            mCurrentIndex = mData.data.getCurrentSelectedTabIndex();
            // Index -1 is out of range, so getUTArgs returns an empty map for these exposure
            // params.
            HashMap<String, String> uTParams = getUTArgs(-1);
            List<SimpleTabView.TabModel> tabs = new ArrayList<>(mSceneCount);
            for (SceneItemModel item : mData.data.sceneList) {
                tabs.add(transferModel(item, mData.data.selectedScene));
                // While mCanExpose is true, each refresh sends one exposure event per scene, named
                // with that scene's key.
                if (mCanExpose) {
                    //埋点 曝光
                    DetailUTHelper.commitExposureEvent(mTab.getContext(), "OFFERDETAIL_MARKET_TAB_EXPOSE_" + item.getSceneKey(), uTParams);
                }
            }
            // Passes the whole list with the selected index; that index is 0 when the selected
            // scene is not in the list.
            mTab.updateData(tabs, mCurrentIndex);

        } else {
            mTab.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onScrollInternal(int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, value});
            return;
        }
        super.onScrollInternal(value);
        float ratioValue;
        // Nothing is done until both the host view and the animator exist.
        if (null != mHost && null != mAnimator) {
            // special scroll state markers
            if (value == -100000) {
                return;
            }
            if (value == -200000) {
                mAnimator.setProgress(0);
                return;
            }
            if (value == -3000000) {
                mAnimator.setProgress(100);
                return;
            }
            // Positive offsets pin progress at 0.
            if (value > 0) {
                mAnimator.setProgress(0);
                return;
            }
            // The negated host height is the lower limit; offsets below it pin progress at 100.
            int total = -mHost.getMeasuredHeight();
            if (value < total) {
                mAnimator.setProgress(100);
                return;
            }
            // Scales the offset into 0–100. With a host 400 high, total is -400; value -100 gives
            // -100*100/-400 = 25, value -400 gives 100, and value 0 gives 0.
            ratioValue = value * 100 / (float) total;
            mAnimator.setProgress((int) (ratioValue));

        }
    }

    public void setTargetX(float targetX) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, targetX});
            return;
        }
        // Stored so that createView can apply it if the animator does not exist yet.
        mTargetX = targetX;
        if (null != mAnimator) {
            mAnimator.setTargetPosition(targetX, 0);
        }
    }

    public void setCanExpose(boolean b) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, b});
            return;
        }
        mCanExpose = b;
    }

    /**
     * Builds tracking params in which detailScene holds the key of the scene at index. The map
     * stays empty when the data or list is null, the index is out of range, or the item or its key
     * is null.
     */
    private HashMap<String, String> getUTArgs(int index) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (HashMap<String, String>) iSurgeon.surgeon$dispatch("11", new Object[]{this, index});
        }
        HashMap<String, String> args = new HashMap<>(1);
        if (null != mData && null != mData.data && null != mData.data.sceneList) {
            if (index < 0 || index >= mData.data.sceneList.size()) {
                return args;
            }
            SceneItemModel item = mData.data.sceneList.get(index);
            if (null != item && null != item.getSceneKey()) {
                args.put("detailScene", item.getSceneKey());
            }
        }
        return args;
    }

}
