/*
 * Builds a recommendation tab component holding one tab whose page URL carries the given scene
 * name, and attaches a RocComponent made from a fixed ComponentDO. The same tab list is bound to
 * both the RocComponent and the tab component. PurchaseRecTabComponent keeps its view pager's
 * height equal to a host RecyclerView's height and updates it each time that RecyclerView lays
 * out. If binding the tab data throws, the builder returns null instead of a component.
 */
package com.alibaba.wireless.divine_purchase.guess;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;

public class TabComponentBuilder {

    /**
     * Default scene for the three-argument overload; TRADE_TAO_SCENE is an alternative that
     * callers can pass as sceneName. Both fields are public and non-final, so other code can
     * reassign them at runtime.
     */
    public static String TRADE_SCENE = "chimera_181219";
    public static String TRADE_TAO_SCENE = "chimera_181516";

    public static RecommendTabComponent createTabComponent(Context context, Fragment parentFragment, RecyclerView recyclerView){
        return createTabComponent(context, parentFragment, recyclerView, TRADE_SCENE);
    }

    public static RecommendTabComponent createTabComponent(Context context, Fragment parentFragment, RecyclerView recyclerView, String sceneName){
        ComponentDO cdo = new ComponentDO();
        cdo.setComponentId("353265");
        cdo.setArrangement("full_column");
        cdo.setComponentType("v8home_tab_list");
        cdo.setSpmc("");
        RocComponent component = new RocComponent(context, cdo);
        PurchaseRecTabComponent component1 = new PurchaseRecTabComponent(context, recyclerView);
        component1.mContext = context;
        component1.setParentFragment(parentFragment);
        component1.setRocComponent(component);
        try {
            CTTabListDO cttldo = new CTTabListDO();
            cttldo.tabs = new ArrayList<>();
            CTTabDO cttdo = new CTTabDO();
            cttdo.renderType = "Cybert";
            cttdo.title = "猜你喜欢默认Tab";
            // sceneName is appended as is, without URL encoding, so it must already be safe to
            // place in a query string.
            cttdo.url = "https://cybert.m.marketplace.example/page/tiaohuo.html?sceneName=" + sceneName + "&__track_noappendspm__=true&pageLayoutType=staggered";
            cttldo.tabs.add(cttdo);
            component.bindData(cttldo);
            component1.setData(cttldo);
        }catch (Exception e){
            // Any exception while binding throws away the partly configured component, so callers
            // must check the result for null.
            return null;
        }
        return component1;
    }

    public static class PurchaseRecTabComponent extends RecommendTabComponent{

        private final RecyclerView recyclerView;

        public PurchaseRecTabComponent(Context context, RecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        @Override
        protected void onDataChange() {
            super.onDataChange();
            // lp is read once and the listener below keeps changing that same object, so later
            // height updates apply to this layout params instance.
            final ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
            // With a null RecyclerView the view pager keeps whatever layout height it already had.
            if (recyclerView != null) {
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int height = recyclerView.getHeight();
                        // Comparing first means requestLayout runs only when the height really
                        // changed, instead of scheduling a new layout on every layout pass of the
                        // RecyclerView.
                        if (lp.height != height) {
                            lp.height = height;
                            mViewPager.requestLayout();
                        }
                    }
                });
                // Sets the starting height without requesting layout; if the RecyclerView has not
                // been laid out yet getHeight returns 0, and the listener corrects the value on
                // its first layout.
                lp.height = recyclerView.getHeight();
            }
        }
    }

}
