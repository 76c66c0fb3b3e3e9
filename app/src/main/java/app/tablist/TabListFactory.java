/*
 * Builds a RecommendTabComponent holding one default tab of render type Cybert, whose URL carries
 * a scene name, for a parent fragment and an outer NestedRecyclerView. create delegates to
 * createWithScene with a fixed scene. createWithScene sets up a RocComponent from a fixed
 * ComponentDO, binds a one-tab CTTabListDO to both the RocComponent and the TabListHost, and
 * returns null if binding throws. TabListHost then keeps its view pager's height equal to the
 * outer list's height as that list is laid out. Each method first checks its class's $surgeonFlag
 * hook; if the hook supports the method's key, the method hands its arguments to the hook and
 * skips its own body.
 */
package app.tablist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListBaseDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.model.ComponentDO;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 用于猜你喜欢Tab容器的创建
 */
public final class TabListFactory {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 创建猜你喜欢Tab容器
     */
    public static RecommendTabComponent create(Context context, Fragment parentFragment, NestedRecyclerView guessRv) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            return (RecommendTabComponent) $surgeon.surgeon$dispatch("1", new Object[] { context, parentFragment, guessRv });
        }
        return createWithScene(context, parentFragment, guessRv, "chimera_181219");
    }

    public static RecommendTabComponent createWithScene(Context context, Fragment parentFragment, NestedRecyclerView guessRv, String scene) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            return (RecommendTabComponent) $surgeon.surgeon$dispatch("2", new Object[] { context, parentFragment, guessRv, scene });
        }
        ComponentDO componentDO = new ComponentDO();
        componentDO.setComponentId("353265");
        componentDO.setArrangement("full_column");
        componentDO.setComponentType("v8home_tab_list");
        componentDO.setSpmc("");

        RocComponent rocComponent = new RocComponent(context, componentDO);
        // The context, parent fragment and RocComponent are set on the holder before setData is
        // called below.
        RecommendTabComponent holderOuter = new TabListHost(context, guessRv);
        holderOuter.mContext = context;
        holderOuter.setParentFragment(parentFragment);
        holderOuter.setRocComponent(rocComponent);
        try {

            CTTabListBaseDO cTTabListDo = new CTTabListDO();
            List<CTTabDO> tabDos = new ArrayList<>();
            CTTabDO tabDo = new CTTabDO();
            tabDo.renderType = "Cybert";
            tabDo.title = "猜你喜欢默认Tab";
            // Example: scene "home" gives sceneName=home followed by the two fixed query
            // parameters; the scene string is inserted as is.
            tabDo.url = "https://cybert.m.marketplace.example/page/tiaohuo.html?sceneName=" + scene + "&__track_noappendspm__=true&pageLayoutType=staggered";
            tabDos.add(tabDo);
            cTTabListDo.tabs = tabDos;

            rocComponent.bindData(cTTabListDo);
            holderOuter.setData(cTTabListDo);
        } catch (Exception e) {
            return null;
        }
        return holderOuter;
    }

    public static final class TabListHost extends RecommendTabComponent {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Outer list whose height the view pager follows; when it is null, onDataChange does no
         * height syncing.
         */
        public final RecyclerView recyclerView;

        public TabListHost(Context context, NestedRecyclerView recyclerView) {
            super(context);
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onDataChange() {
            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "1")) {
                $surgeon.surgeon$dispatch("1", new Object[] { this });
                return;
            }
            super.onDataChange();
            // mViewPager comes from RecommendTabComponent and must be non-null after
            // super.onDataChange, since getLayoutParams is called on it before the null check
            // below.
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            if (recyclerView != null) {
                // Each onDataChange call registers one more listener on the outer list, and every
                // such listener writes into the same LayoutParams object.
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        ISurgeon $surgeon = $surgeonFlag;
                        if (InstrumentAPI.support($surgeon, "1")) {
                            $surgeon.surgeon$dispatch("1", new Object[] { this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom });
                            return;
                        }
                        int height = recyclerView.getHeight();
                        // Only the LayoutParams field is changed and no layout is requested here,
                        // so the new height takes effect the next time the pager is laid out.
                        layoutParams.height = height;
                    }
                });

                // Sets the height right away because the listener fires only on later layout
                // changes; before the outer list is laid out, its height is 0.
                layoutParams.height = recyclerView.getHeight();
            }
        }
    }
}
