/*
 * Hosts an androidx ViewPager inside a FrameLayout as a Weex container, building one fragment per
 * entry of a JSON dataSource and choosing the fragment type from each entry's renderType.
 * initComponentHostView creates the pager and the WeexPagerAdapter, which setDataSource and the
 * maxCount property use without null checks. Page changes go to SliderPageChangeListener, which
 * tells the matching RocViewPagerFragment it was selected and, after a 150 ms debounce, fires a
 * selected event carrying the index to the Weex instance. selectedIndex is shared by setProperty,
 * setDataSource and the fragments' creation arguments.
 */
package com.alibaba.wireless.roc.weex.viewpager;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.weex.ui.component.viewpager.H5ViewPagerFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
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

    private WeexPagerAdapter mAdapter;

    /**
     * Reused for every selected event; only the index key is written.
     */
    private Map<String, Object> params = new HashMap<>();
    private int maxCount = 1;
    private ViewPager mViewPager;
    private int selectedIndex = 0;
    private List<String> mUrls;
    /**
     * Stays true until page 0 is first chosen through selectIndex, so the delayed callback below
     * is posted at most once per component.
     */
    private boolean mInited = true;

    public AliWXViewPager(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWXViewPager(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWXViewPager(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "selectIndex": {
                int index = WXUtils.getInt(param);
                if(index>=0) {
                    setSelectedIndex(index);
                    // ViewPager raises no onPageSelected when the requested item is already the
                    // current one, so selecting page 0 at start would otherwise go unreported; the
                    // posted runnable reads selectedIndex when it runs, not when it is posted.
                    if(0 == index){
                        if(mInited){ // 仅第一次运行时,延迟200ms自动回调
                            mInited = false;
                            Handler_.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onSelected(selectedIndex);
                                }
                            },200);
                        }
                    }
                }
                // Returns true even for a negative index, which is ignored, so the base class
                // never handles this key.
                return true;
            }
            case "dataSource":
                setDataSource(WXUtils.getString(param, null));
                return true;
            case "maxCount": {
                int count = WXUtils.getInt(param);
                if (count > 0) {
                    // Converts a total page count into pages kept on each side of the current one:
                    // 5 gives 2, 4 gives 1, and 1 or 2 give 0, which ViewPager raises to its
                    // minimum of 1.
                    maxCount = (count - 1) / 2;

                    mViewPager.setOffscreenPageLimit(maxCount);
                }
                return true;
            }
            default:
                return super.setProperty(key, param);


        }


    }

    public void setDataSource(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        JSONArray data = JSON.parseArray(param);

        // A null parse result or an empty array leaves the current pages as they are.
        if (data == null) {
            return;
        }
        final int len = data.size();
        if (len == 0) {
            return;
        }
        // mUrls is refilled with the src of weex and rx entries only.
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        } else {
            mUrls.clear();
        }

        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            JSONObject object = data.getJSONObject(i);

            String url = object.getString("src");
            // Entries with no fields or no src are skipped, as are unknown renderType values, but
            // i counts every JSON entry, so selectedIndex == i and the distance below compare
            // against JSON positions.
            if (object.size() == 0 || TextUtils.isEmpty(url)) {
                continue;
            }
            Fragment fragment = null;
            String renderType = object.getString("renderType");
            if ("weex".equals(renderType) || "rx".equals(renderType)) {
                mUrls.add(url);
                // The second argument is true only for the entry at selectedIndex; the third grows
                // by 1400 per position of distance from it, e.g. 2800 for an entry two places
                // away.
                fragment = RocViewPagerFragment.newInstance(url, selectedIndex == i, 1400 * Math.abs(selectedIndex - i));

            } else if ("h5".equals(renderType)) {
                fragment = H5ViewPagerFragment.newInstance(url);

            } else if ("js".equals(renderType)) {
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

        // Moves without animation to the stored index once the new pages are set; an index of 0 is
        // left to the pager's current position.
        if (selectedIndex != 0) {
            mViewPager.setCurrentItem(selectedIndex, false);
        }

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Before the host view exists only the field is stored, and setDataSource applies it
        // later.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(this.selectedIndex, false);
        }
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout rootView = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);


        mViewPager = new ViewPager(context);
        mViewPager.setId(R.id.viewpager);
        mViewPager.setLayoutParams(params);

        // The cast throws unless the Weex context is a FragmentActivity; its support
        // FragmentManager backs the adapter.
        FragmentActivity activity = (FragmentActivity) getContext();
        mAdapter = new WeexPagerAdapter(activity.getSupportFragmentManager());

        mViewPager.setAdapter(mAdapter);

        rootView.addView(mViewPager);

        mViewPager.addOnPageChangeListener(mPageChangeListener);

        return rootView;
    }

    protected ViewPager.OnPageChangeListener mPageChangeListener = new SliderPageChangeListener();

    private void preLoadPageConfig() {

    }




    /**
     * Ignores out-of-range indexes, e.g. 3 with three pages, and only notifies
     * RocViewPagerFragment pages; other page types get no selection callback.
     */
    private void onSelected(int index){
        if (mAdapter.getCount() == 0) {
            return;
        }
        if (index < 0 || index > mAdapter.getCount() - 1) {
            return;
        }
        Fragment fragment = mAdapter.getItem(index);
        if (fragment != null && fragment instanceof RocViewPagerFragment) {
            RocViewPagerFragment InstanceFragment = ((RocViewPagerFragment) fragment);
            InstanceFragment.onSelected(true);
        }
    }

    private void preloadJsBundle() {

    }

    protected class SliderPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d("onPageSelected >>>>" + position);
            }
            if(mAdapter == null || mAdapter.getCount()==0){
                return;
            }
            // Stored so the debounced event reads the latest position.
            realPosition = position;
            onSelected(realPosition);

            // With no events bound, the debounce, relayout and invalidate are all skipped.
            if (getEvents().size() == 0) {
                return;
            }
            // Removing the pending runnable before posting it again means a burst of page changes
            // within 150 ms fires one event with the last position.
            Handler_.getInstance().removeCallbacks(fireSelectedEvent);//clear previous
            Handler_.getInstance().postDelayed(fireSelectedEvent, 150);
            mViewPager.requestLayout();
            getHostView().invalidate();


        }

        @Override
        public void onPageScrollStateChanged(int state) {
            FrameLayout view = getHostView();// may be null
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Builds components through the three-argument constructor.
     */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent,
                                          BasicComponentData basicComponentData) throws IllegalAccessException,
                InvocationTargetException, InstantiationException{
            return new AliWXViewPager(instance, parent, basicComponentData);
        }
    }

    private int realPosition =0;
    /**
     * Fires selected only when the component listens for it and WXViewUtils.onScreenArea reports
     * the host view on screen; otherwise the page change goes unreported.
     */
    Runnable fireSelectedEvent = new Runnable() {
        @Override
        public void run() {
            WXEvent events = getEvents();
            String ref = getRef();
            if (events.contains("selected") && WXViewUtils.onScreenArea(getHostView())) {
                params.put("index", realPosition);
                HashMap<String,Object> domChanges = new HashMap<>();
                params.put("index", realPosition);
                WXSDKManager.getInstance().fireEvent(getInstanceId(), ref, "selected", params, domChanges);
            }

        }
    };
}
