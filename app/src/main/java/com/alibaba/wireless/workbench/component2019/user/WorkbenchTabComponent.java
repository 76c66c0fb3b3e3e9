/*
 * Configures the workbench tab bar and its pager on top of CTTabBaseComponent, using CTTabListDO
 * data. A static block runs once when the class loads; it initialises DXOfferComponentPool and
 * registers an event handler on the Pelrito engine. onDataChange removes tab padding and the
 * indicator, then sets a 50dp bar height. It then sizes the pager to the parent's height minus the
 * bar and a top space. setCustomTabView sizes and styles each tab's subtitle and red dot from its
 * CTTabDO, using fallback values where fields are unset. onTabStateChange records the selected
 * position in a static field shared by every instance.
 */
package com.alibaba.wireless.workbench.component2019.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.minidetail.event.DXShort_video_add_collectEventHandler;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.util.DisplayUtil;

public class WorkbenchTabComponent extends CTTabBaseComponent<CTTabListDO> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * This value is static, so all instances share it. It stays 0 until some tab reports that it
     * is selected.
     */
    public static int currentPageTab = 0;
    /**
     * The bar height is converted to pixels once for each instance, and it is reused both for the
     * bar and in the pager height calculation.
     */
    private int tabBarHeight = DisplayUtil.dipToPixel(50.0F);

    static {
        DXOfferComponentPool.init();
        RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(8272764827600235402l, new DXShort_video_add_collectEventHandler());
    }

    public WorkbenchTabComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Class) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return CTTabListDO.class;
    }

    @Override
    protected int getTabResID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return R.layout.workbench_tab_item_layout;
    }

    @Override
    protected void onDataChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        setDivider();
        mTabLayout.setTabPaddingStart(0);
        mTabLayout.setTabPaddingEnd(0);
        super.onDataChange();
        // The pager's height is written into this params object in place further below.
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();

        mTabLayout.setSelectedTabIndicatorHeight(0);
        mTabLayout.setTabLayoutHeight(tabBarHeight);

        // For example, at density 3 the 48dp top space is 144 px. On a notched device with a 72 px
        // status bar it becomes 216 px. A 2000 px parent with a 150 px bar then leaves 2000 - 150
        // - 216 = 1634 px for the pager.
        int topSpace = DisplayUtil.dipToPixel(48);
        if (NotchUtils.hasNotch(mContext)) {
            topSpace += DisplayUtil.getStatusBarHeight();
        }

        // When the parent or its view is null, the pager keeps whatever height it had before.
        if (mParent != null && mParent.getView() != null) {
            layoutParams.height = mParent.getView().getHeight() - tabBarHeight - topSpace;
        }
        // The pager keeps up to four pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void setRocComponent(RocComponent component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, component});
            return;
        }
        super.setRocComponent(component);
    }

    @Override
    public void onAttached() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onAttached();
    }

    @Override
    public void onDataLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDataLoaded();
    }

    @Override
    protected void setCustomTabView(View tabView, int position, boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, tabView, position, selected});
            return;
        }
        super.setCustomTabView(tabView, position, selected);
        if (tabView != null && tabView.getLayoutParams() != null) {
            // The tab count is capped at 4. For example, 3 tabs on a 1080 px screen are 360 px
            // wide each. With 6 tabs each is 270 px, so the tabs past the fourth lie beyond the
            // screen width.
            int count = Math.min(mData.tabs.size(), 4);
            int width = DisplayUtil.getScreenWidth() / count;
            tabView.getLayoutParams().width = width;
        }

        CTTabDO tabDO = mData.tabs.get(position);
        TextView subTitleView = tabView.findViewById(R.id.tab_subTitle);


        // The selection state picks between the selected and the normal subtitle fields, and an
        // empty color falls back to #888888.
        String color;
        if (selected) {
            color = tabDO.selectedSubTitleColor;
        } else {
            color = tabDO.subTitleColor;
        }
        if (TextUtils.isEmpty(color)) {
            color = "#888888";
        }

        int fontSize;
        if (selected) {
            fontSize = tabDO.selectedSubTitleFontSize;
        } else {
            fontSize = tabDO.subTitleFontSize;
        }
        // A font size of 0 means unset and becomes 11, which TextView.setTextSize(float) treats as
        // sp.
        if (fontSize == 0) fontSize = 11;

        String fontTheme;
        if (selected) {
            fontTheme = tabDO.selectedSubTitleFontTheme;
        } else {
            fontTheme = tabDO.subTitleFontTheme;
        }

        // Only the exact string "bold" gives a bold face; any other value, including null, gives a
        // normal one.
        int fontStyle = "bold".equals(fontTheme) ? Typeface.BOLD : Typeface.NORMAL;

        //设置副标题
        subTitleView.setText(tabDO.subTitle);
        subTitleView.setTextSize(fontSize);
        subTitleView.setTypeface(null, fontStyle);
        // Color.parseColor throws on a malformed string. The exception is swallowed here, so the
        // view keeps its previous text color.
        try {
            subTitleView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
        }


        View reddot = tabView.findViewById(R.id.red_dot);
        if (tabDO.isRedPoint) {
            reddot.setVisibility(View.VISIBLE);
        } else {
            reddot.setVisibility(View.GONE);
        }

        // Selecting a tab clears the flag on the model itself, so the dot stays hidden when this
        // tab is drawn again later.
        if (selected && tabDO.isRedPoint) {
            tabDO.isRedPoint = false;
            reddot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTabStateChange(int position, boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, position, selected});
            return;
        }
        // Deselection events are ignored, so currentPageTab always holds the most recently
        // selected position.
        if (selected) {
            currentPageTab = position;
        }
    }
}
