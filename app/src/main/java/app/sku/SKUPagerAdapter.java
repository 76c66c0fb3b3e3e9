/*
 * Backs a ViewPager with one SKUSelectSingleView page per title. Each page is filled with the
 * SKUTabInfo list that skuMap holds under that title. Pages are created once per position and kept
 * in viewCache. When a position comes back after destroyItem, the same view is attached again
 * rather than rebuilt. The page object returned to the pager is the view itself, so
 * isViewFromObject compares identities.
 */
package app.sku;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.share.micro.share.marketing.view.SKUSelectSingleView;

import java.util.List;
import java.util.Map;

/**
 * @Description:sku多种规格适配器
 */
public final class SKUPagerAdapter extends PagerAdapter {

    public final Map<String, List<SKUTabInfo>> skuMap;
    public final List<String> titles;
    public final Context context;

    /**
     * Entries are only ever added, so every page created stays alive for as long as the adapter
     * does.
     */
    public final SparseArray<PageHolder> viewCache = new SparseArray<>();

    public SKUPagerAdapter(Context context, Map<String, List<SKUTabInfo>> skuMap, List<String> titles) {
        this.skuMap = skuMap;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count and order come from titles; skuMap is only read by title, so map keys
        // with no matching title are never shown.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        PageHolder holder = viewCache.get(position);
        if (holder == null) {
            holder = new PageHolder();
            // The cast requires the adapter to be built with an Activity; any other Context throws
            // ClassCastException on the first page.
            holder.view = new SKUSelectSingleView((Activity) context);
            String title = titles.get(position);
            holder.view.setData(skuMap.get(title));
            viewCache.put(position, holder);
        }

        // A cached view was detached by destroyItem, so adding it again here is valid; it fills
        // the width and wraps its own height.
        container.addView(holder.view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        return holder.view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This only detaches the view; it stays in viewCache for reuse.
        container.removeView((View) object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    public static final class PageHolder {
        public SKUSelectSingleView view;
    }
}
