/*
 * Shows one list page of the follow tab and drives the back-to-top icon and reach-top flag, which
 * are held statically on BottomFeedTab, from the list's scroll position. onViewCreated adds a
 * scroll listener: each scroll callback may set the reach-top flag and then re-checks the icon
 * through checkShowBackTotopIcon. setUserVisibleHint runs the same check when the page becomes
 * visible. onPause caches the JSON of the last clicked feed component in FirstScreenCache under
 * "privateDomain", keyed by its feedId. Each method first offers the call to the $surgeonFlag
 * dispatcher and stops there if that dispatcher takes it.
 */
package com.alibaba.wireless.workbench.component2021.user.find;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.privatedomain.moments.cache.FirstScreenCache;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.workbench.component2021.user.BottomFeedTab;

import java.util.List;

/**
 * 用户在关注tab看到的list页签
 */
public class SubFragment extends CyberDataTrackFragment {
    /**
     * When InstrumentAPI.support reports that this dispatcher handles a method's key, the method
     * passes this and its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 检查是否需要现实回到顶部icon
     */
    private void checkShowBackTotopIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // With no RecyclerView the method does nothing, so the icon keeps whatever state
        // BottomFeedTab last held.
        if(mRecyclerView != null){
            // 显示底部的回顶部icon
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            // These defaults cover a layout manager of neither type: -1 is below 0, so the icon is
            // hidden.
            int firstVisibleItemPosition = -1;
            int threshold = 0;// 定义一个阈值，线性列表第10项、瀑布流第20项起展示图标
            if (lm instanceof LinearLayoutManager) {
                // GridLayoutManager extends LinearLayoutManager, so it also takes this branch and
                // the threshold of 10. An empty list returns RecyclerView.NO_POSITION (-1), which
                // hides the icon.
                firstVisibleItemPosition = ((LinearLayoutManager)lm).findFirstVisibleItemPosition();
                threshold = 10;

            } else if (lm instanceof StaggeredGridLayoutManager) {
                int[] firstVisibleItems = ((StaggeredGridLayoutManager) lm)
                        .findFirstVisibleItemPositions(null);
                // Passing null lets the manager allocate one slot per span, and only the first
                // span is checked. Example: spans topped by items 20 and 21 give 20, which meets
                // the threshold of 20.
                firstVisibleItemPosition = firstVisibleItems[0];

                threshold = 20;
            }
            // Example with a linear list: item 9 at the top hides the icon and item 10 shows it.
            if (firstVisibleItemPosition >= threshold) {
                BottomFeedTab.setBackToTopIconShown(true);
            }else{
                BottomFeedTab.setBackToTopIconShown(false);
            }
        }

    }

    /**
     * 在飞到用户，是列表滚动才会显示回顶部入口
     */
    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, instance, view});
            return;
        }
        // mRecyclerView is read only after the superclass has set up the view. If it is still
        // null, no listener is added and scrolling never updates the icon.
        super.onViewCreated(instance, view);
        if(mRecyclerView != null){
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // This listener has its own dispatcher and keys, separate from the fragment's.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, dx, dy});
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // Only a scroll toward later items (dy > 0) sets the flag, and nothing here
                    // clears it. Checking first avoids setting it again on every scroll frame.
                    if(dy > 0){
                        if(!BottomFeedTab.isIsReachTop()){
                            BottomFeedTab.setReachTop(true);
                        }
                    }
                    //显示底部的回顶部icon
                    checkShowBackTotopIcon();
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden does not touch the icon. Only becoming visible re-checks it against this
        // page's own list.
        if(isVisibleToUser){
            //显示底部的回顶部icon
            checkShowBackTotopIcon();
        }
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onPause();
        // Any exception while reading the renderer's components or writing the cache is printed
        // and swallowed, so a pause is not stopped by this block.
        try {
            if(mInstance != null){
                if(mInstance.getRenderer() instanceof ListPageRenderer) {
                    // getClickPosition comes from the superclass. A negative or out-of-range
                    // position skips caching.
                    int clickPosition = getClickPosition();
                    //缓存最后离开时点击的component数据用于下次打开页面先现实
                    List<RocUIComponent> components = ((ListPageRenderer) mInstance.getRenderer()).getAdapter().getComponents();
                    if(clickPosition >= 0 && clickPosition < components.size()){
                        RocUIComponent rocComponent = components.get(clickPosition);
                        if(rocComponent instanceof DinamicUIComponent){
                            // The cast assumes a DinamicUIComponent carries DinamicComponentData.
                            // If it does not, the ClassCastException is caught below.
                            DinamicComponentData componentData = (DinamicComponentData)rocComponent.getData();
                            String feedId = componentData.getString("feedId");
                            if(!TextUtils.isEmpty(feedId)){
                                // An entry already cached for this feedId is kept, not
                                // overwritten, so the first JSON stored for a feed stays.
                                if(!FirstScreenCache.getInstance().containsKey("privateDomain", feedId)){
                                    FirstScreenCache.getInstance().putData("privateDomain", feedId, componentData.toJSONString());
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
