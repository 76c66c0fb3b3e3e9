package com.alibaba.wireless.anchor.assistant.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.anchor.view.page.ITabIconPager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * The anchor home's bottom tab bar: one cell (icon above title) for each page of its pager; a tap
 * on a cell selects that page, and the selected page's cell shows its selected icon and colour.
 * Cells are rebuilt from the pager's adapter by notifyDataSetChanged.
 */
public class CustomTabView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#6027FF");

    private ViewPager mViewPager;

    public CustomTabView(Context context) {
        this(context, null);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelected(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            cell.addView(icon, new LayoutParams(DisplayUtil.dipToPixel(24), DisplayUtil.dipToPixel(24)));
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            cell.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateSelected(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    private void updateSelected(int position) {
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) getChildAt(i);
            boolean selected = i == position;
            cell.setSelected(selected);
            ((TextView) cell.getChildAt(1)).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            if (adapter instanceof ITabIconPager) {
                AnchorBottomNavigationInfo.Tab tab = ((ITabIconPager) adapter).getTabInfo(i);
                String url = selected && !TextUtils.isEmpty(tab.selectedIcon) ? tab.selectedIcon : tab.icon;
                if (!TextUtils.isEmpty(url)) {
                    ((ImageService) ServiceManager.get(ImageService.class)).bindImage((ImageView) cell.getChildAt(0), url);
                }
            }
        }
    }
}
