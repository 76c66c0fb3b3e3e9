/*
 * Builds one fragment per tab for a view pager, picking Weex, H5 or native rendering from each
 * tab's render type. getUrl resolves the tab URL, and getItem puts it into an intent together with
 * its query parameters. For native tabs, the intent's extras become the fragment's arguments,
 * merged with the generator's existing arguments, tab flags and any filter extras. Tabs and the
 * fragment generator come from the inherited adapter state.
 */
package app.valdenor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.tab.IFragmentGenerator;
import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.valdenor.component.PlusVipTabComponent;
import com.alibaba.wireless.nav.util.NavIntentUtil;

/**
 * 会员分页适配器
 */
public final class MemberTabPagerAdapter extends ViewPagerAdapter {
    public MemberTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // position must index into tabs; an out-of-range value throws.
        final CTTabDO tabDO = tabs.get(position);
        String url = getUrl(tabDO);
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        // Query parameters are copied only when a URL exists, because Uri.parse needs a non-null
        // string.
        if (url != null) {
            NavIntentUtil.putQueryParams(intent, Uri.parse(url).getQuery());
        }
        Fragment fragment = null;
        String pageLifecycleId = fragmentGenerator.getPageLifeId();
        if ("weex".equals(tabDO.renderType)) {
            fragment = fragmentGenerator.getWeexFragment(url);
            // Weex fragments get the lifecycle id and page name written directly into their
            // existing arguments; a Weex fragment without arguments gets neither, and the intent
            // is not used.
            if (fragment.getArguments() != null) {
                fragment.getArguments().putString("pageLifecycleId", pageLifecycleId);
                fragment.getArguments().putString("page_name", tabDO.pageName);
            }
        } else if ("H5".equals(tabDO.renderType)) {
            fragment = fragmentGenerator.getH5Fragment(url);
        } else {
            // native 渲染
            fragment = fragmentGenerator.getCybertronFragment();
            if (fragment.getArguments() != null) {
                // Existing arguments are copied first, so the tab-specific extras put below
                // override any keys with the same name.
                intent.putExtras(fragment.getArguments());
                putFilterExtras(intent, tabDO);
                intent.putExtra("index", position);
                intent.putExtra("tabChild", "true");
                intent.putExtra("useNewLoadingFull", "true");
                intent.putExtra("pageLifecycleId", pageLifecycleId);
                intent.putExtra("page_name", tabDO.pageName);
                intent.putExtra("currentFragmentTitle", tabDO.title);

                // parentUrlFromIntent is added only when the generator's parent fragment is a
                // CyberDataTrackFragment.
                if (fragmentGenerator.getParentFragment() instanceof CyberDataTrackFragment) {
                    intent.putExtra("parentUrlFromIntent", ((CyberDataTrackFragment) fragmentGenerator.getParentFragment()).urlFromIntent);
                }

            }
            // Arguments are replaced even when the fragment had none, so such a native tab carries
            // only the URL and its query parameters.
            fragment.setArguments(intent.getExtras());
        }
        return fragment;
    }

    private String getUrl(CTTabDO tabDO) {
        String url;
        // The first item's url wins when it is non-empty; otherwise the tab's own url is used. For
        // example, items [{"url":""}] with tab url "a?b=1" returns "a?b=1". An empty or null tab
        // url is returned unchanged, and a non-empty one is passed through Uri.parse and toString.
        if (tabDO.items instanceof JSONArray && ((JSONArray) tabDO.items).size() > 0) {
            url = ((JSONArray) tabDO.items).getJSONObject(0).getString("url");
            if (TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(tabDO.url)) {
                    url = tabDO.url;
                } else {
                    Uri uri = Uri.parse(tabDO.url);
                    url = uri.toString();
                }
            }
        } else {
            if (TextUtils.isEmpty(tabDO.url)) {
                url = tabDO.url;
            } else {
                Uri uri = Uri.parse(tabDO.url);
                url = uri.toString();
            }
        }
        return url;
    }

    private void putFilterExtras(Intent intent, CTTabDO tabDO) {
        IFragmentGenerator fragmentGenerator = this.fragmentGenerator;
        // Filter extras are added only when the generator is a PlusVipTabComponent; any other
        // generator leaves the intent unchanged.
        if (fragmentGenerator instanceof PlusVipTabComponent) {
            ((PlusVipTabComponent) fragmentGenerator).putFilterExtras(intent, tabDO);
        }
    }
}
