/*
 * Supplies one SKU selection page per tab title to a ViewPager. The title list gives the page
 * count and the tab labels, and each title is looked up in the tab map to fill that page's list.
 * Pages are built lazily in instantiateItem, cached by position and reused, while destroyItem only
 * detaches the view. Each method first asks InstrumentAPI whether its id is supported on the
 * static flag; if so, it hands the call and its arguments to surgeon$dispatch and returns that
 * result instead of running its own body.
 */
package com.alibaba.wireless.share.micro.share.marketing.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.view.SKUSelectSingleView;

import java.util.List;
import java.util.Map;

public class SKUPagerAdapter extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    private Map<String, List<SKUTabInfo>> mTabInfoMap;
    private List<String> mSkuTitles;
    private Context mContext;
    /**
     * Page cache keyed by position. Entries are never removed, so a page scrolled out and back
     * keeps the same view and data.
     */
    private SparseArray<PageInfo> mPageCache = new SparseArray<>();

    /**
     * The map and title list are stored as given. Titles must be keys of the map for their pages
     * to get data, and the context must be an Activity because createNewPage casts it.
     */
    public SKUPagerAdapter(Context context, Map<String, List<SKUTabInfo>> tabInfoMap, List<String> skuTitles){
        mTabInfoMap = tabInfoMap;
        mSkuTitles = skuTitles;
        mContext = context;
    }

    @Override
    public int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Integer)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
    {
            return mSkuTitles.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return $surgeonFlag.surgeon$dispatch("3", new Object[]{this, container, position});
        }
    {
            // Reusing the cached page means returning to a position does not rebuild its view.
            PageInfo info = mPageCache.get(position);
            if(info==null) {
                info = createNewPage(container, position);
                mPageCache.put(position, info);
            }

            container.addView(info.root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return info.root;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, object});
        }
    {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, container, position, object});
            return;
        }

    {
            // Only detaches the view; the cached PageInfo keeps it for the next instantiateItem at
            // this position.
            container.removeView((View) object);
        }
    }

    private static class PageInfo{
        public SKUSelectSingleView root;
    }

    private PageInfo createNewPage(ViewGroup container, int position) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (PageInfo) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, container, position});
        }
    {
            PageInfo info = new PageInfo();
            info.root = new SKUSelectSingleView((Activity) mContext);
            // A title with no entry in the map passes null to setData.
            info.root.setData(mTabInfoMap.get(mSkuTitles.get(position)));
            return info;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (CharSequence)$surgeonFlag.surgeon$dispatch("6", new Object[]{this, position});
        }
    {
            return mSkuTitles.get(position);
        }
    }
}
