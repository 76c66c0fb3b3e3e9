/*
 * Feeds a ViewPager with one fragment per PageInfo, creating each fragment from the class name the
 * page gives and passing it a Bundle of page settings. Fragments created through getItem are
 * remembered by position so callers can reach them later through getFragment. The selected index
 * only changes titles, so callers set it and then refresh the tabs.
 */
package com.alibaba.wireless.orderlist.page.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.wireless.orderlist.page.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPageAdapter extends FragmentPagerAdapter {
    /**
     * A copy of the constructor argument, so later changes to the caller's list do not alter the
     * page count or order.
     */
    private List<PageInfo> mIndexPages;
    private Map<Integer, Fragment> mFragmentMap;
    private Context mContext;
    private int mSelectedIndex = 0;

    public OrderPageAdapter(Context context, FragmentManager manager, List<PageInfo> pages) {
        // With this behavior only the current page's fragment is resumed; neighbouring pages stop
        // at started.
        super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mIndexPages = new ArrayList<>(pages);
        mFragmentMap = new HashMap<>();
        mContext = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
    }

    private Bundle getBundle(PageInfo page) {
        Bundle bundle = new Bundle();
        // Only H5 pages get the lowercase "url" key; every page gets the fixed "URL" address, both
        // purchase-type keys and the serialized PageInfo.
        if ("h5".equals(page.getRenderType())) {
            bundle.putString("url", getCustomizedUrl(page.getTargetUrl(), page.isInEdit()));
        }
        bundle.putString("URL", "https://pages.shop.example/homepage/index.html?__pageId__=3308866&sceneName=pegasus_3490892&pegasus_pageId=3490892");

        bundle.putString("engine_key", page.getPurchaseType());
        bundle.putString("cache_key", page.getPurchaseType());

        bundle.putSerializable("PAGE_IFO", page);
        return bundle;
    }

    /**
     * Appends the editable flag with the right separator: "a.html" gives "a.html?editable=0",
     * "a.html?" gives "a.html?editable=1", and "a.html?x=1" gives "a.html?x=1&editable=1". An
     * empty target falls back to a fixed default page.
     */
    private String getCustomizedUrl(String targetUrl, boolean isInEdit) {
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = "https://cart.shop.example/page/contractCart.html";
        }
        String editFlag = String.format("editable=%d", isInEdit ? 1 : 0);
        if (targetUrl.contains("?")) {
            if (targetUrl.endsWith("?")) {
                targetUrl = targetUrl + editFlag;
            } else {
                targetUrl = targetUrl + "&" + editFlag;
            }
        } else {
            targetUrl = targetUrl + "?" + editFlag;
        }
        return targetUrl;
    }

    private PageInfo getPage(int pos) {
        return this.mIndexPages.get(pos);
    }

    @Override
    public int getCount() {
        return mIndexPages != null ? mIndexPages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        PageInfo page = getPage(position);
        // 根据页面信息中的类名构造Fragment实例
        Fragment fragment = Fragment.instantiate(mContext, page.getFragmentClassName(), getBundle(page));
        // 存储position对应的fragment
        mFragmentMap.put(position, fragment);
        return fragment;
    }

    /**
     * Returns null for a position whose fragment has not yet been created through getItem by this
     * adapter.
     */
    public Fragment getFragment(int position) {
        return mFragmentMap.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab's label: nothing in the tree gives the tabs custom views with getSpiltTitle, so
        // the tab layout takes the raw title (the selected page's with its count) from here.
        return getRawTitle(position);
    }

    public String getRawTitle(int position) {
        PageInfo info = getPage(position);
        // Only the selected page shows its count, so the other tabs stay short.
        if (mSelectedIndex == position) {
            return info.getTitleWithCount();
        }
        return info.getTitle();
    }

    /**
     * Keeps the title and the count apart so they can be styled separately; unselected pages get
     * an empty count string.
     */
    public Pair<String, String> getSpiltTitle(int position) {
        PageInfo info = getPage(position);
        if (mSelectedIndex == position) {
            return new Pair<>(info.getTitle(), info.getCountString());
        }
        return new Pair<>(info.getTitle(), "");
    }
}
