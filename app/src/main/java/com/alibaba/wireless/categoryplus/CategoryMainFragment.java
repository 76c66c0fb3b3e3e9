/*
 * Hosts a two-tab pager of category pages and picks the starting tab from a selectedType query
 * parameter in the linkUrl argument, or else from the tab saved in shared preferences. onCreate
 * parses the URL before onCreateView builds the pages, so the parsed query string is appended to
 * each page URL. Each tab change restyles the tab bar, saves the position and posts a TokenHolder
 * naming the active page on the default EventBus. The fragment also listens on that bus for
 * DebugFlags events. The static searchStateArray holds search icon visibility per tab and is
 * cleared in onDestroy.
 */
package com.alibaba.wireless.categoryplus;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter;
import com.alibaba.wireless.cyber.v2.v1.CyberV1GatewayFragment;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import common.DebugFlags;
import common.TokenHolder;
import com.alibaba.wireless.nav.Nav;
import app.prefs.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Selected tab index, 0 or 1 with two pages; it indexes searchStateArray and is saved under
     * category_tab_last_position.
     */
    protected int currentPosition = 0;
    private String linkUrl;
    private DPLTabLayout mTabLayout;
    private ViewPager mViewpager;
    /**
     * Value of the selectedType query parameter; null or empty means the saved tab is restored.
     */
    private String selectedType;
    private EventBus eventBus;
    private String fragmentName;
    /**
     * Everything after the first '?' of linkUrl, appended unchanged to each page URL.
     */
    private String urlParams;
    private View mSearchIcon;
    private ViewGroup mHeaderWrapper;
    public static final String SEARCH_URL = "https://search.shop.example/input/index.htm?showAnim=false&spm=a262eq.12498934.779263104759.word";

    static {
        // Runs once when the class loads, so widget registration is done before any instance
        // builds its pages.
        CategoryWidgetRegistrar.registerAll();
    }
    public static Fragment newInstance() {
        return new CategoryMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        Bundle args = getArguments();
        // Needs arguments to have been set; an absent linkUrl leaves urlParams and selectedType
        // null.
        linkUrl = args.getString("linkUrl");

        parseUrlParams(linkUrl);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Keeps fragments and titles in two parallel lists filled only by add, so index i in one
     * matches index i in the other. Behavior 0 is FragmentPagerAdapter's legacy mode, in which the
     * pager still calls setUserVisibleHint on its pages.
     */
    public static final class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, 0);
        }

        public final ArrayList fragmentList = new ArrayList();
        public final ArrayList titleList = new ArrayList();

        public void add(Fragment f, String str) {
            fragmentList.add(f);
            titleList.add(str);
        }

        @Override
        public final int getCount() {
            return fragmentList.size();
        }

        @NonNull
        @Override
        public final Fragment getItem(int i) {
            return (Fragment) fragmentList.get(i);
        }

        @Nullable
        @Override
        public final CharSequence getPageTitle(int i) {
            return (CharSequence) titleList.get(i);
        }
    }

    /**
     * When StatusBarUtil reports the status bar enabled, grows the header by the status bar height
     * and moves the tab bar down by the same amount. For example, a 24px status bar adds 24 to
     * both. The margin only changes if the tab layout has MarginLayoutParams.
     */
    private void initHeader() {
        if (StatusBarUtil.isStatusBarEnabled(getContext())) {
            int statusBarHeight = DensityUtil2.getStatusBarHeight();
            mHeaderWrapper.getLayoutParams().height += statusBarHeight;
            if(mTabLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ((ViewGroup.MarginLayoutParams)mTabLayout.getLayoutParams()).topMargin += statusBarHeight;
            }
            mHeaderWrapper.requestLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.category_main_frag_layout, null);
        mHeaderWrapper = root.findViewById(R.id.header_wrapper);
        mTabLayout = root.findViewById(R.id.tab_container);
        mViewpager = root.findViewById(R.id.viewpager);
        mSearchIcon = root.findViewById(R.id.iv_search);
        // Stays hidden until a searchStateArray entry or a DebugFlags event turns it on.
        mSearchIcon.setVisibility(View.GONE);
        mSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                // Tab 1 is the factory page, so its search appends &sceneName=factory to
                // SEARCH_URL.
                if (mTabLayout.getSelectedTabPosition() == 1) {
                    url = SEARCH_URL +"&sceneName=factory";
                } else {
                    url = SEARCH_URL;
                }
                Nav.from(getContext()).to(Uri.parse(url));
            }
        });
        if (getActivity() != null) {
            // The header adjustment applies only when the host activity's simple class name is
            // V5HomeActivity; the check compares names, not types.
            if ("V5HomeActivity".equals(getActivity().getClass().getSimpleName())) {
                initHeader();
            }
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        // The config switch chooses between two page types with the same titles and base URLs:
        // CyberV1GatewayFragment pages from newSubInstance, or ContentFragment pages that also
        // carry a fragmentName.
        if(CyberConfigCenter.INSTANCE.isV1ToV2("divine_category_plus")){
            // Order matters: index 0 must be the product page and index 1 the factory page, as
            // onPageSelected, dealTabPosition and the search click handler assume.
            adapter.add(newSubInstance(
                    getArguments(),
                    ContentFragment.PRODUCT_URL,
                    urlParams
            ),"现货");
            adapter.add(newSubInstance(
                    getArguments(),
                    ContentFragment.ORDER_URL,
                    urlParams
            ),"工厂");
        }else{
            adapter.add(ContentFragment.newInstance(
                    getArguments(),
                    ContentFragment.PRODUCT_URL,
                    ContentFragment.PRODUCT_FRAGMENT,
                    urlParams
            ),"现货");
            adapter.add(ContentFragment.newInstance(
                    getArguments(),
                    ContentFragment.ORDER_URL,
                    ContentFragment.ORDER_FRAGMENT,
                    urlParams
            ),"工厂");
        }


        mViewpager.setAdapter(adapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public final void onPageScrollStateChanged(int i) {

            }

            @Override
            public final void onPageSelected(int position) {
                currentPosition = position;
                // Saving here lets dealTabPosition restore this tab on the next view creation when
                // no selectedType is given.
                SpHelper.putValue(AppUtil.getApplication(), "category_tab_last_position", currentPosition);

                // With two pages, currentPosition stays within the two-element array.
                if (searchStateArray[currentPosition]) {
                    mSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    mSearchIcon.setVisibility(View.GONE);
                }
                // Tab 0 and tab 1 each get their own accent color for the indicator and the
                // selected text, while unselected text stays dark gray.
                if (currentPosition == 0) {
                    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ff4000"));
                    mTabLayout.setTabTextColors(
                            Color.parseColor("#222222"),
                            Color.parseColor("#ff4000")
                    );
                    fragmentName = ContentFragment.PRODUCT_FRAGMENT;
                } else {
                    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3773FF"));
                    mTabLayout.setTabTextColors(
                            Color.parseColor("#222222"),
                            Color.parseColor("#3773FF")
                    );
                    fragmentName = ContentFragment.ORDER_FRAGMENT;
                }
                // Subscribers learn the active page from the TokenHolder, which carries
                // PRODUCT_FRAGMENT or ORDER_FRAGMENT.
                eventBus.post(new TokenHolder(fragmentName));
            }
        });

        // Has to follow setAdapter so the tab layout can build its tabs and titles from the
        // adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewpager);

        // Runs after the tabs exist because it selects one by index.
        dealTabPosition();

        return root;
    }

    /**
     * Any non-empty selectedType other than "product" picks tab 1, so "factory" or an unknown
     * value both open the factory page. With no selectedType, the saved position is read with a
     * default of 0. fragmentName is then kept in step with the chosen index.
     */
    private void dealTabPosition() {

        if (!TextUtils.isEmpty(selectedType)) {
            if ("product".equals(selectedType)) {
                currentPosition = 0;
            } else {
                currentPosition = 1;
            }
        } else {
            // The stored value is the int written in onPageSelected, which is why it is cast back
            // to Integer.
            currentPosition = (Integer) SpHelper.getValue(AppUtil.getApplication(), "category_tab_last_position", 0);
        }

        if (currentPosition == 0) {
            fragmentName = ContentFragment.PRODUCT_FRAGMENT;
        } else {
            fragmentName = ContentFragment.ORDER_FRAGMENT;
        }

        mTabLayout.selectTab(currentPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        eventBus.unregister(this);

        // The array is static and shared by every instance, so it is reset here for the next
        // instance.
        searchStateArray[0] = false;
        searchStateArray[1] = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state to each child fragment in the child manager, and only while
        // this fragment is attached.
        if (isAdded() && getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
            List<Fragment> list = getChildFragmentManager().getFragments();
            for (Fragment fragment : list) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    /**
     * Example: "x?selectedType=factory&a=1" gives urlParams "selectedType=factory&a=1" and
     * selectedType "factory". Pairs with no value, such as "selectedType=", split to one element
     * and are skipped. The first selectedType found wins. An empty URL or one without '?' returns
     * early and leaves both fields as they were.
     */
    private void parseUrlParams(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }

        if (!linkUrl.contains("?")) {
            return;
        }

        // selectedType=factory
        urlParams = linkUrl.substring(linkUrl.indexOf("?") + 1);

        String[] paramsArr = urlParams.split("&");
        for (int i = 0; i < paramsArr.length; i++) {
            String[] paramKVArr = paramsArr[i].split("=");
            if (paramKVArr == null) {
                continue;
            }
            if (paramKVArr.length < 2) {
                continue;
            }
            if ("selectedType".equals(paramKVArr[0])) {
                selectedType = paramKVArr[1];
                break;
            }
        }
    }
    /**
     * Reads the static DebugFlags.enabled rather than the event object and records it only for the
     * current tab, so the other tab keeps its own icon state when it is selected.
     */
    @Subscribe
    public void onEvent(DebugFlags debugFlags){
        if(DebugFlags.enabled){
            mSearchIcon.setVisibility(View.VISIBLE);
        }else{
            mSearchIcon.setVisibility(View.GONE);
        }
        searchStateArray[currentPosition] = DebugFlags.enabled;
    }

    /**
     * Retargets an existing instance after onCreateView, since dealTabPosition needs the tab
     * layout. selectedType is cleared first so a URL without it falls back to the saved tab. Pages
     * already built keep the URLs they were created with.
     */
    public void selectWithUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        selectedType = null;
        parseUrlParams(linkUrl);
        dealTabPosition();
    }

    // search icon visibility per tab
    public static boolean[] searchStateArray = new boolean[2];
    public int getCurrentPosition() {
        return currentPosition;
    }
    /**
     * Copies extra, then appends urlParams after '&' if url already has a query, or after '?'
     * otherwise. For example, PRODUCT_URL with "selectedType=factory" gives
     * PRODUCT_URL&selectedType=factory. The biz and URL keys are written after putAll, so they
     * override extras with the same names.
     */
    public CyberV1GatewayFragment newSubInstance(Bundle extra,String url,String urlParams) {
        Bundle args = new Bundle();
        if (extra != null) {
            args.putAll(extra);
        }
        String totalUrl = url;
        if (!TextUtils.isEmpty(urlParams)) {
            args.putString("urlParams", urlParams);
            String fixedUrl = url;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(fixedUrl);
            if (url.contains("?")) {
                stringBuilder.append("&");
            } else {
                stringBuilder.append("?");
            }
            stringBuilder.append(urlParams.trim());
            totalUrl = stringBuilder.toString();
        }
        args.putString("biz","roc_default_pelrito_engine");
        args.putString("URL", totalUrl);
        CyberV1GatewayFragment newFragment = new CyberV1GatewayFragment();
        newFragment.setArguments(args);
        return newFragment;
    }
}
