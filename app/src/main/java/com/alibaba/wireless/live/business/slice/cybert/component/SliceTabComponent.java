/*
 * Builds the slice tab host by inflating a layout and handing its tab strip, pager and extension
 * containers to the base class's fields. On each data change it resizes the pager to fill whatever
 * height the tab strip leaves in the parent. Every tab page is a fresh SliceSenceFrag, and
 * incoming data is converted to SliceTabListDO.
 */
package com.alibaba.wireless.live.business.slice.cybert.component;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabBaseComponent;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.live.business.slice.cybert.SliceSenceFrag;
import com.alibaba.wireless.live.business.slice.cybert.component.data.SliceTabListDO;
import com.alibaba.wireless.util.DisplayUtil;

public class SliceTabComponent extends CTTabBaseComponent<SliceTabListDO> {
    private LinearLayout mSloganLayout;

    public SliceTabComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflating with a null parent means the root view's layout_ attributes from the XML are
        // not applied here; the host gets its layout params once it is attached.
        mHost = LayoutInflater.from(mContext).inflate(R.layout.live_slice_tabs_host_layout, (ViewGroup) null);
        mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
        mExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container);
        mTopExtContainer = (FrameLayout) mHost.findViewById(R.id.ext_container_top);
        mRightFixedContainer = (FrameLayout) mHost.findViewById(R.id.right_fixed_item_container);
        // View-level nested scrolling is API 21 and later, so older devices skip this; turning it
        // off keeps the pager from joining nested scrolls with an enclosing scrolling parent.
        if (Build.VERSION.SDK_INT >= 21) {
            mViewPager.setNestedScrollingEnabled(false);
        }
        return mHost;
    }

    @Override
    protected void onDataChange() {
        // The base handling runs first, and the resize follows it.
        super.onDataChange();
        //计算viewpager高度
        int tabHeight = mTabLayout != null ? mTabLayout.getHeight() : 0;
        // A height of 0 means the strip is missing or not yet measured; the 43dp fallback is 129px
        // at density 3.
        if (tabHeight == 0) {
            tabHeight = DisplayUtil.dipToPixel(43);
        }
        // The pager fills the parent minus the tab strip, e.g. a 1800px parent and a 129px strip
        // give 1671px. A parent not yet laid out gives no usable height, so the pager keeps its
        // current height then.
        int vpHeight = mParent.getView().getHeight() - tabHeight;
        if (vpHeight > 0) {
            // This writes straight into the existing layout params, so the new height only shows
            // on a later layout pass.
            mViewPager.getLayoutParams().height = vpHeight;
        }
    }

    @Override
    public Class<SliceTabListDO> getTransferClass() {
        return SliceTabListDO.class;
    }

    @Override
    public CybertronFragment getCybertronFragment() {
        // Every call creates a new fragment instance, so pages never share one fragment.
        return SliceSenceFrag.newInstance();
    }

    @Override
    protected int getTabResID() {
        return R.layout.live_slice_tab_layout;
    }

    @Override
    protected void setCustomTabView(View customView, int position, boolean isSelect) {
        super.setCustomTabView(customView, position, isSelect);
    }
}
