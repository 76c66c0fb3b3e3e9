/*
 * Hosts a ViewPager inside a Weex container component, where each page is a Fragment built from a
 * JSON "dataSource" entry according to its renderType. Weex properties arrive through setProperty
 * and update the selected index, the offscreen page limit and the page list. Page changes from the
 * pager pass through SliderPageChangeListener into onSelected, which marks one WeexFragment
 * selected and the rest unselected. The same change also schedules a debounced "selected" event
 * back to JS. Every property path uses mViewPager, so initComponentHostView must have run first.
 */
package com.alibaba.wireless.weex.ui.component.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.WeexActivity;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliWXViewPager extends WXVContainer<FrameLayout> {

    private ViewPager mViewPager;
    /**
     * Offscreen page limit derived from the "maxCount" property as (count - 1) / 2, the number of
     * pages kept on each side of the current one.
     */
    private int maxCount = 1;
    private int selectedIndex = 0;
    private WeexPagerAdapter mAdapter;
    private List<String> mUrls;
    /**
     * True until the first "selectIndex" of 0 has scheduled its one-time onSelected call.
     */
    private boolean mInited = true;
    protected ViewPager.OnPageChangeListener mPageChangeListener = new SliderPageChangeListener();
    /**
     * Event payload map reused across every "selected" firing, so its "index" entry is overwritten
     * each time.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * pageMaxCount != 0 标识需要优化ViewPagerCount
     */
    private int pageMaxCount = 0;

    /**
     * Last position reported by onPageSelected, read later by the delayed fireSelectedEvent.
     */
    private int realPosition = 0;

    public AliWXViewPager(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXViewPager(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXViewPager(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "selectIndex":
                // A limit deferred by the first "maxCount" is applied here on the next
                // "selectIndex" and then cleared, so it applies only once.
                if(pageMaxCount > 0) {
                    mViewPager.setOffscreenPageLimit(pageMaxCount);
                    pageMaxCount = 0;
                }
                int value = WXUtils.getInt(param);
                if (value >= 0) {
                    setSelectedIndex(value);

                    // ViewPager reports no page change when index 0 is already current, so the
                    // first page is notified here after a delay instead.
                    if(value == 0) {
                        if(mInited) {
                            mInited = false;
                            //只第一次运行
                            Handler_.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onSelected(selectedIndex);
                                }
                            }, 200);
                        }
                    }
                }

                return true;
            case "maxCount":
                int count = WXUtils.getInt(param);
                // On the first call the requested count is stored and a limit of 3 pages (1 per
                // side) is used until "selectIndex" arrives. For example, maxCount 7 gives limit 1
                // now and 7 later. If a value is already pending, a count of 5 gives (5-1)/2 = 2.
                if(pageMaxCount == 0) {
                    Log.v("PageCountSet", "优化ViewPagerCount的设置");
                    pageMaxCount = count;
                    count = 3;
                }
                // Zero or negative counts leave the current limit unchanged.
                if(count > 0) {
                    maxCount = (count -1) /2;
                    mViewPager.setOffscreenPageLimit(this.maxCount);
                }

                return true;
            case "dataSource":
                String dataSource = WXUtils.getString(param, null);
                setDataSource(dataSource);
                return true;
        }
        return super.setProperty(key, param);
    }

    private void preLoadPageConfig() {

    }

    private void preloadJsBundle() {

    }

    protected class SliderPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int i) {
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d("onPageSelected >>>>" + i);
            }
            if(mAdapter == null || mAdapter.getCount() == 0) {
                return;
            }

            realPosition = i;
            onSelected(realPosition);


            // With no events bound on this component the JS event and relayout are skipped, but
            // fragments were still notified above.
            if(getEvents().size() == 0) {
                return;
            }

            // Removing the pending runnable before reposting debounces rapid swipes, so only the
            // page settled on for 150 ms fires "selected".
            Handler_.getInstance().removeCallbacks(fireSelectedEvent);
            Handler_.getInstance().postDelayed(fireSelectedEvent, 150);

            mViewPager.requestLayout();
            getHostView().invalidate();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            FrameLayout frameLayout = getHostView();
            if (frameLayout != null) {
                frameLayout.invalidate();
            }
        }
    }

    /**
     * Builds one fragment per usable JSON entry and replaces the adapter data. Null, empty or
     * blank-array input returns early and keeps the current pages.
     */
    public void setDataSource(String dataSource) {
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }
        JSONArray jArray = JSON.parseArray(dataSource);
        if (jArray == null || jArray.size() == 0) {
            return;
        }
        if(mUrls == null){
            mUrls = new ArrayList<>();
        } else {
            mUrls.clear();
        }
        List<Fragment> fragments = new ArrayList<>();
        // The index i counts raw JSON entries, including skipped ones, and is compared with
        // selectedIndex to decide which page is loaded as selected.
        for (int i = 0, size = jArray.size(); i < size; i++) {
            JSONObject ob = jArray.getJSONObject(i);
            String url = ob.getString("src");
            // Entries without a "src" are skipped, as are entries whose renderType matches none of
            // the three branches below.
            if (ob.size() == 0 || TextUtils.isEmpty(url)) {
                continue;
            }
            Fragment fragment = null;
            String renderType = ob.getString("renderType");
            if ("weex".equals(renderType) || "rx".equals(renderType)) {
                String __rocid__ = null;
                // For weex and rx pages, the launching Activity's intent may carry a "__rocid__"
                // and a list of child page ids. A page whose pid (or cmsid when pid is empty)
                // appears in that list gets its preload query parameter set to "true".
                if (getContext() instanceof Activity) {
                    Intent intent = ((Activity) getContext()).getIntent();
                    if (intent != null) {
                        Uri uri;
                        if (!TextUtils.isEmpty(intent.getStringExtra("__rocid__"))) {
                            __rocid__ = intent.getStringExtra("__rocid__");
                        }
                        String[] childPages = intent.getStringArrayExtra(RocAirInterceptor.WEEX_CHILD_PAGES);
                        if (childPages != null && childPages.length > 0) {
                            try {
                                uri = Uri.parse(url);
                                String pid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
                                if (TextUtils.isEmpty(pid)) {
                                    pid = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                                }
                                if (!TextUtils.isEmpty(pid)) {
                                    for (String childPage : childPages) {
                                        if (!TextUtils.isEmpty(childPage) && childPage.equals(pid)) {
                                            url = RocUtils.replaceQueryParam(url, WeexFragment.WEEX_PRELOAD, "true");
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    }
                }
                // Only weex and rx URLs are recorded, so mUrls need not line up with adapter
                // positions.
                mUrls.add(url);
                fragment = PageHelper.getFrag(url,__rocid__, false, selectedIndex == i ? true : false, 1200, null);
            } else if ("h5".equals(renderType)) {
                fragment = H5ViewPagerFragment.newInstance(url);
            }else if("js".equals(renderType)) {
                fragment = new WeexUrlViewPagerFragment(url);
            } else {
                continue;
            }

            fragments.add(fragment);

        }
        // If every entry was skipped, the adapter keeps its previous fragments.
        if (fragments.size() > 0) {
            mAdapter.setData(fragments);
        }
        // An index set before the pages existed is reapplied now that the adapter has items.
        if(selectedIndex != 0) {
            mViewPager.setCurrentItem(selectedIndex, false);
        }
    }

    Runnable fireSelectedEvent = new Runnable() {
        @Override
        public void run() {
            WXEvent events = getEvents();
            String ref = getRef();

            // Fires only if JS listens for "selected" and the host view is on screen. trackParams
            // is sent empty.
            if (events.contains("selected") && WXViewUtils.onScreenArea(getHostView())) {
                params.put("index", realPosition);
                HashMap<String, Object> trackParams = new HashMap<>();
                params.put("index", realPosition);

                WXSDKManager.getInstance().fireEvent(getInstanceId(), ref, "selected", params, trackParams);
            }
        }
    };

    /**
     * The index is stored even when the pager does not exist yet, so setDataSource can reapply it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(selectedIndex, false);
        }
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager = new ViewPager(context);
        mViewPager.setId(R.id.viewpager);
        mViewPager.setLayoutParams(params);
        // The context must be a FragmentActivity, or these casts throw. Fragments are added
        // through the Activity's support fragment manager.
        Activity activity = (Activity) getContext();
        FragmentActivity fragActivity = (FragmentActivity)activity;
        if (fragActivity instanceof WeexActivity) {
            ((WeexActivity)fragActivity).skipSpm();
            ((WeexActivity)fragActivity).setFragContainer();
        }
        mAdapter = new WeexPagerAdapter(fragActivity.getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        frameLayout.addView(mViewPager);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        return frameLayout;
    }

    /**
     * Ignores an empty adapter or an out-of-range index. Pages that are not WeexFragment instances
     * are neither selected nor unselected.
     */
    private void onSelected(int i) {
        if(mAdapter.getCount() == 0) {
            return;
        }
        if (i < 0 || i > mAdapter.getCount() - 1) {
            return;
        }
        Fragment fragment = mAdapter.getItem(i);
        if (fragment != null && fragment instanceof WeexFragment) {
            PageHelper.onFragSelected((WeexFragment) fragment, true);
        }
        for (int index = 0;index < mAdapter.getCount();index++) {
            Fragment frag = mAdapter.getItem(index);
            if (frag != null && frag instanceof WeexFragment &&  index != i) {
                PageHelper.onFragUnselected((WeexFragment) frag);
            }
        }
    }

    /**
     * Factory that builds the component through the three-argument constructor.
     */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new AliWXViewPager(instance, parent, basicComponentData);
        }
    }
}
