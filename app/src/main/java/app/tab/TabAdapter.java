/*
 * Customizes a TabListComponent over CTTabListDO data. After data changes it fixes the tab strip
 * height, hides the indicator and sizes the ViewPager to what is left of the parent view.
 * setCustomTabView lays out each tab's subtitle and red dot from its CTTabDO, switching between
 * the normal and the selected style fields. Each override checks its InstrumentAPI key and, when
 * that key is supported, passes the call to $surgeonFlag's surgeon$dispatch instead.
 */
package app.tab;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.minidetail.event.DXShort_video_add_collectEventHandler;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.util.DensityUtil2;

public final class TabAdapter extends TabListComponent<CTTabListDO> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 50 dp converted to pixels once in the constructor; it serves both as the tab strip height
     * and as a term in the pager height sum.
     */
    public final int tabLayoutHeight;

    static {
        // Runs once when the class loads, registering the handler on the shared PelriTo engine
        // under this fixed id before any tab is built.
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(8272764827600235402L, new DXShort_video_add_collectEventHandler());
    }

    @Override
    public void onTabStateChange(int i, boolean z) {
        // Without a supported key this override does nothing, so tab state changes trigger no work
        // here.
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
        }
    }

    public TabAdapter(Application application) {
        super(application);
        this.tabLayoutHeight = DensityUtil2.dpToPx(50.0f);
    }

    @Override
    public void onAttached() {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            super.onAttached();
        } else {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void onDataChange() {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            setDivider();
            this.mTabLayout.setTabPaddingStart(0);
            this.mTabLayout.setTabPaddingEnd(0);
            super.onDataChange();
            ViewGroup.LayoutParams layoutParams = this.mViewPager.getLayoutParams();
            // An indicator height of 0 hides the selected-tab indicator.
            this.mTabLayout.setSelectedTabIndicatorHeight(0);
            this.mTabLayout.setTabLayoutHeight(this.tabLayoutHeight);
            // c is 48 dp plus the status bar height when the status bar is enabled. At 3x density
            // with a 72 px status bar, c = 144 + 72 = 216, so a 2000 px parent gives the pager
            // 2000 - 150 - 216 = 1634 px.
            int c = DensityUtil2.dpToPx(48.0f);
            if (StatusBarUtil.isStatusBarEnabled(this.mContext)) {
                c += DensityUtil2.getStatusBarHeight();
            }
            // If the parent or its view is missing, the pager keeps its current height.
            if (!(this.mParent == null || this.mParent.getView() == null)) {
                layoutParams.height = (this.mParent.getView().getHeight() - this.tabLayoutHeight) - c;
            }
            // Keeps four pages on each side of the current one alive.
            this.mViewPager.setOffscreenPageLimit(4);
            return;
        }
        $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
    }

    @Override
    public void onDataLoaded() {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            super.onDataLoaded();
        } else {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public void setCustomTabView(View view, int i, boolean z) {
        if (!InstrumentAPI.support($surgeonFlag, "7")) {
            super.setCustomTabView(view, i, z);
        } else {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, view, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        if (!(view == null || view.getLayoutParams() == null)) {
            // Each tab gets an equal share of the screen width for up to four tabs. For example,
            // 1080 px with 3 tabs gives 360 px each, while 6 tabs give 270 px each and together
            // exceed the screen width.
            view.getLayoutParams().width = DensityUtil2.getScreenWidth() / Math.min(this.mData.tabs.size(), 4);
        }
        CTTabDO tabDO = this.mData.tabs.get(i);
        TextView textView = (TextView) view.findViewById(R.id.tab_subTitle);
        // Selected tabs read the selected* fields; an empty color falls back to #888888 and a size
        // of 0 falls back to 11.
        String subTitleColor = z ? tabDO.selectedSubTitleColor : tabDO.subTitleColor;
        if (TextUtils.isEmpty(subTitleColor)) {
            subTitleColor = "#888888";
        }
        int subTitleFontSize = z ? tabDO.selectedSubTitleFontSize : tabDO.subTitleFontSize;
        if (subTitleFontSize == 0) {
            subTitleFontSize = 11;
        }
        boolean equals = "bold".equals(z ? tabDO.selectedSubTitleFontTheme : tabDO.subTitleFontTheme);
        textView.setText(tabDO.subTitle);
        textView.setTextSize((float) subTitleFontSize);
        // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL, both on the default family.
        textView.setTypeface((Typeface) null, equals ? 1 : 0);
        // An unparsable color string is ignored, which leaves the text color as it was.
        try {
            textView.setTextColor(Color.parseColor(subTitleColor));
        } catch (Exception e) {
        }
        View redDot = view.findViewById(R.id.red_dot);
        if (tabDO.isRedPoint) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        // Selecting a tab clears isRedPoint on its data object, so the dot stays hidden on every
        // later bind of that tab.
        if (z && tabDO.isRedPoint) {
            tabDO.isRedPoint = false;
            redDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            super.setRocComponent(rocComponent);
        } else {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, rocComponent});
        }
    }

    @Override
    public int getTabResID() {
        return !InstrumentAPI.support($surgeonFlag, "2") ? R.layout.workbench_tab_item_layout : ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return !InstrumentAPI.support($surgeonFlag, "1") ? CTTabListDO.class : (Class) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
    }
}
