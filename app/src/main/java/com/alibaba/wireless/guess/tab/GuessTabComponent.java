/*
 * Tab bar component for the recommendation feed. It lays out the tabs and a view pager of
 * recommendation fragments, styles each tab's subtitle from the tab data, and reports tab
 * selections for tracking. Once a Roc component is set, it subscribes to the page's event bus. A
 * reload event or a drag-to-refresh REFRESH action sets refreshPending, which the next
 * onDataChange clears before resizing the tab strip and the pager.
 */
package com.alibaba.wireless.guess.tab;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public final class GuessTabComponent extends TabListComponent<CTTabListDO> {
    public EventBus eventBus;
    /**
     * Set on the main thread by the event handlers and cleared by onDataChange; both paths through
     * onDataChange apply the same layout.
     */
    public boolean refreshPending;
    /**
     * Fixed tab strip height of 50 dp in pixels, also subtracted from the parent height to size
     * the view pager.
     */
    public final int tabLayoutHeight;

    public static final class TabReloadEvent {
    }

    public GuessTabComponent(Context context) {
        super(context);
        DensityUtil2.dp2px(48.0f);
        this.tabLayoutHeight = DensityUtil2.dp2px(50.0f);
        if (StatusBarUtil.isStatusBarEnabled(this.mContext)) {
            DensityUtil2.getStatusBarHeight();
        }
    }

    @Override
    public final ViewPagerAdapter getAdapter(FragmentManager fragmentManager) {
        return new GuessTabPagerAdapter(fragmentManager);
    }

    @Override
    public final int getTabResID() {
        return R.layout.rec_tab_item_layout;
    }

    @Override
    public final Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        DataTrack.getInstance().customEvent("RecTabAttached");
    }

    @Override
    public final void onDataChange() {
        setDivider();
        this.mTabLayout.setTabPaddingStart(0);
        this.mTabLayout.setTabPaddingEnd(0);
        if (this.refreshPending) {
            this.refreshPending = false;
            super.onDataChange();
            ViewGroup.LayoutParams layoutParams = this.mViewPager.getLayoutParams();
            this.mTabLayout.setSelectedTabIndicatorHeight(0);
            this.mTabLayout.setTabLayoutHeight(this.tabLayoutHeight);
            if (!(this.mParent == null || this.mParent.getView() == null)) {
                // The pager fills the space left under the tab strip: a 1000 px parent with a 150
                // px strip (50 dp at density 3) gets an 850 px pager. If the parent or its view is
                // absent, the height is left unchanged.
                layoutParams.height = this.mParent.getView().getHeight() - this.tabLayoutHeight;
            }
        } else {
            super.onDataChange();
            ViewGroup.LayoutParams layoutParams2 = this.mViewPager.getLayoutParams();
            this.mTabLayout.setSelectedTabIndicatorHeight(0);
            this.mTabLayout.setTabLayoutHeight(this.tabLayoutHeight);
            if (!(this.mParent == null || this.mParent.getView() == null)) {
                layoutParams2.height = this.mParent.getView().getHeight() - this.tabLayoutHeight;
            }
        }
        // Keeps up to four pages on each side of the current one alive, so switching among nearby
        // tabs does not rebuild their fragments.
        this.mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    public final void onDataLoaded() {
        super.onDataLoaded();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TabReloadEvent tabReloadEvent) {
        this.refreshPending = true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                this.refreshPending = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTabStateChange(int i, boolean z) {
        // Only selections are tracked. Title, type and URL are added only when the index lies
        // inside the tab list; otherwise just the index is logged.
        if (z) {
            HashMap hashMap = new HashMap();
            hashMap.put("index", "" + i);
            if (!(this.mData == null || this.mData.tabs == null || this.mData.tabs.size() <= i)) {
                hashMap.put("title", this.mData.tabs.get(i).title);
                hashMap.put("type", this.mData.tabs.get(i).type);
                hashMap.put("itemUrl", this.mData.tabs.get(i).url);
            }
            DataTrack.getInstance().viewClick("", "GuessTab", hashMap);
        }
    }

    @Override
    public final void setCustomTabView(View view, int i, boolean z) {
        super.setCustomTabView(view, i, z);
        if (!(view == null || view.getLayoutParams() == null)) {
            // Tabs share the screen width, with at most four fitting across it. On a 1080 px
            // screen, 3 tabs get 360 px each, and 6 tabs get 270 px each, so the extra tabs lie
            // beyond the screen width.
            view.getLayoutParams().width = DensityUtil2.getScreenWidth() / Math.min(this.mData.tabs.size(), 4);
        }
        CTTabDO cTTabDO = this.mData.tabs.get(i);
        TextView textView = (TextView) view.findViewById(R.id.tab_subTitle);
        // Selected and unselected states read separate fields. An empty color falls back to grey
        // #888888, and a font size of 0 falls back to 11.
        String str = z ? cTTabDO.selectedSubTitleColor : cTTabDO.subTitleColor;
        if (TextUtils.isEmpty(str)) {
            str = "#888888";
        }
        int i2 = z ? cTTabDO.selectedSubTitleFontSize : cTTabDO.subTitleFontSize;
        if (i2 == 0) {
            i2 = 11;
        }
        boolean equals = "bold".equals(z ? cTTabDO.selectedSubTitleFontTheme : cTTabDO.subTitleFontTheme);
        textView.setText(cTTabDO.subTitle);
        textView.setTextSize((float) i2);
        // Style 1 is bold and 0 is normal; bold is chosen when the theme string equals "bold".
        textView.setTypeface(null, equals ? 1 : 0);
        // Only when the app's package name matches this value does the subtitle get a background
        // shape while selected and a transparent background otherwise.
        if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.tab_subTitle_bg);
            if (z) {
                frameLayout.setBackgroundResource(R.drawable.shape_mro_recommend_tab_subtitle_bg);
            } else {
                frameLayout.setBackgroundColor(0);
            }
        }
        // A color string that Color.parseColor rejects is ignored, leaving the text view's
        // previous color.
        try {
            textView.setTextColor(Color.parseColor(str));
        } catch (Exception e) {
        }
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        registerEventDispatcher();
    }

    private void registerEventDispatcher() {
        // Needs a Roc component with a component context. The isRegistered check keeps repeated
        // setRocComponent calls from registering this object twice.
        if (this.mRocComponent != null && this.mRocComponent.getComponentContext() != null) {
            this.eventBus = this.mRocComponent.getComponentContext().getPageContext().getEventBus();
            if (this.eventBus != null && !this.eventBus.isRegistered(this)) {
                this.eventBus.register(this);
            }
        }
    }

    @Override
    public final CybertronFragment getCybertronFragment() {
        return RecommendFragment.newInstance();
    }
}
