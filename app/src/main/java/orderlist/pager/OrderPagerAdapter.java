/*
 * Supplies the order-list pager with pages built from a copied list of PageInfo. getItem creates
 * each fragment by class name through Fragment.instantiate, gives it an argument bundle from
 * makeArgument and makeUrlForH5Fragment, and stores it by position. currentIndex is set from
 * outside and decides which tab title carries the count string.
 */
package orderlist.pager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.cart3.PegasusConfig;

import com.alibaba.wireless.orderlist.page.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final public class OrderPagerAdapter extends FragmentPagerAdapter {
    final public ArrayList<PageInfo> pageInfos;
    /**
     * Filled only by getItem. FragmentPagerAdapter calls getItem only when the FragmentManager has
     * no fragment for that position, so a fragment restored by the manager is not put here.
     */
    final public HashMap<Integer, Fragment> fragmentCache;

    public int currentIndex = 0;

    public final void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public final Context context;

    public OrderPagerAdapter(Context context, FragmentManager fm, List<PageInfo> pageInfos) {
        // Only the current page's fragment is resumed; the others stay at most started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is copied, so later changes to the caller's list do not change the page count.
        this.pageInfos = new ArrayList<>(pageInfos);
        fragmentCache = new HashMap<>();
        this.context = context;
    }

    @Nullable
    public final Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    public final PageInfo getPageInfo(int position) {
        return pageInfos.get(position);
    }

    /**
     * The tab at currentIndex gets its title and count string; every other tab gets its title and
     * an empty string. For example, with currentIndex 1, position 0 returns (title, "").
     */
    public final Pair<String, String> getTabTitle(int position) {
        PageInfo info = getPageInfo(position);
        if (currentIndex == position) {
            return new Pair<>(info.getTitle(), info.getCountString());
        }
        return new Pair<>(info.getTitle(), "");
    }

    @Override
    final public int getCount() {
        return pageInfos != null ? pageInfos.size() : 0;
    }

    @Override
    final public Fragment getItem(int position) {
        PageInfo info = getPageInfo(position);
        String clzName;
        clzName = info.getFragmentClassName();
        Bundle bundle = makeArgument(info);
        Fragment fragment = Fragment.instantiate(context, clzName, bundle);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    private Bundle makeArgument(PageInfo pageInfo) {
        Bundle bundle = new Bundle();
        // Only the "h5" render type gets the lower-case url key. Every page gets the upper-case
        // URL key, built from PegasusConfig's name and version.
        if ("h5".equals(pageInfo.getRenderType())) {
            bundle.putString("url", makeUrlForH5Fragment(pageInfo.getTargetUrl(), pageInfo.isInEdit()));
        }
        bundle.putString("URL", "https://pages.shop.example/shop_homepage/homepage/drcxb2kqv/index.html?__pageId__=3308866&sceneName=" + PegasusConfig.getPegasusName() + "&pegasus_pageId=" + PegasusConfig.getPegasusVersion());
        bundle.putString("engine_key", pageInfo.getPurchaseType());
        bundle.putString("cache_key", pageInfo.getPurchaseType());
        bundle.putSerializable("PAGE_IFO", pageInfo);
        return bundle;

    }

    /**
     * A null or empty baseUrl falls back to the default cart page. The editable flag is joined
     * with ? or & depending on the query: a.html becomes a.html?editable=1, a.html? becomes
     * a.html?editable=1, and a.html?x=2 becomes a.html?x=2&editable=1.
     */
    private String makeUrlForH5Fragment(@Nullable String baseUrl, boolean inEdit) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://cart.shop.example/page/contractCart.html";
        }
        String addParam = String.format("editable=%d", inEdit ? 1 : 0);
        int pos = baseUrl.indexOf('?');
        if (pos == -1) {
            baseUrl = baseUrl + "?" + addParam;
        } else {
            if (baseUrl.endsWith("?")) {
                baseUrl = baseUrl + addParam;
            } else {
                baseUrl = baseUrl + "&" + addParam;
            }
        }
        return baseUrl;
    }

    @Nullable
    @Override
    final public CharSequence getPageTitle(int position) {
        // Returns null for every position; getTabTitle supplies the title and count pair.
        return null;
    }
}
