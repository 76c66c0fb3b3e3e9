/*
 * Pages through a list of SKUs, each shown as a ListView backed by its own SkuListAdapter. All
 * pages share the same action handler and offer model. A page is built once, on its first
 * instantiation, and cached by position in mPageCache. destroyItem only detaches the root, so a
 * later instantiateItem re-attaches the same cached page with its list and adapter.
 * updateTotal(SkuBOModel) maps a SKU back to its cached page through its list position.
 */
package com.alibaba.wireless.v5.detail.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.detail.activity.IUserActionHandler;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.pnf.dex2jar0;

import java.util.List;

public class SkuAdapter extends PagerAdapter {

    /**
     * Keyed by pager position. Nothing here removes entries, so every page that gets built stays
     * cached for the adapter's lifetime.
     */
    private SparseArray<PageInfo> mPageCache = new SparseArray<PageInfo>();

    private IUserActionHandler mHandler;
    private List<SkuBOModel> mSkus;
    private SkuOfferModel mOfferModel;

    public SkuAdapter(IUserActionHandler handler, List<SkuBOModel> skus, SkuOfferModel offerModel) {
        this.mHandler = handler;
        this.mSkus = skus;
        this.mOfferModel = offerModel;
    }

    @Override
    public int getCount() {
        return mSkus == null ? 0 : mSkus.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        PageInfo page = mPageCache.get(position);
        // The order matters here. init reads the listView that createNewPage sets, and the page is
        // cached only after it is fully set up.
        if (page == null) {
            page = createNewPage(container, position);
            resize(page);
            init(page);
            mPageCache.put(position, page);
        }
        container.addView(page.root);
        return page.root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root leaves the container, but its PageInfo stays cached for reuse.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSkus.get(position).getSkuName();
    }

    private PageInfo createNewPage(ViewGroup container, int position) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        PageInfo info = new PageInfo();
        info.index = position;
        info.model = mSkus.get(position);

        // Inflated without attaching, because instantiateItem adds the root to the container
        // itself.
        ViewGroup root = (ViewGroup) LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.detail_single_sku, container, false);
        info.root = root;
        info.listView = (ListView) root.findViewById(R.id.single_sku_listview);

        info.adapter = new SkuListAdapter(mHandler, info.model, mOfferModel);
        info.listView.setAdapter(info.adapter);
        return info;
    }

    private void resize(PageInfo info) {

    }

    private void init(PageInfo info) {
        info.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden as soon as a touch drag starts, not when a fling runs or
                // the list goes idle.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    mHandler.hideSoftKeyboardIfNeed();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        updateTotal(info, info.model);
    }

    public void updateTotal(SkuBOModel sku) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // indexOf matches by equals, so a SKU equal to none in mSkus is ignored. The cached page
        // is null for a position that was never instantiated.
        int pos = mSkus.indexOf(sku);
        if (pos >= 0) {
            PageInfo page = mPageCache.get(pos);
            updateTotal(page, sku);
        }
    }

    private void updateTotal(PageInfo page, SkuBOModel model) {
    }

    /**
     * State for one page: the inflated root, its list and adapter, the SKU shown and its position.
     */
    private static class PageInfo {
        public int index;
        public ViewGroup root;
        public SkuBOModel model;
        public ListView listView;
        public SkuListAdapter adapter;
    }
}
