/*
 * Weex container component that shows one fragment at a time inside a SafeFrameLayout host,
 * choosing among pages listed in a JSON data source. Properties arrive through setProperty:
 * dataSource builds the fragment and URL lists and shows a first page, while selectIndex swaps the
 * visible fragment through the activity's support FragmentManager. A selectIndex that arrives
 * before any data source is held in mPendingIndex and used once the list is built, so the two
 * properties may arrive in either order. The host view must exist before dataSource is applied,
 * because both paths use mView and mManager.
 */
package com.alibaba.wireless.weex.ui.component.viewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.ui.component.viewpager.page.PageHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AliWxViewPagerApi19 extends WXVContainer<FrameLayout> {


    /**
     * Fragments built from the last data source, in entry order; null until a non-empty source has
     * been applied, which setSelectedIndex uses to decide whether to defer.
     */
    private List<Fragment> mFragList;
    private Fragment mCurrentFrag;
    private FragmentManager mManager;
    private SafeFrameLayout mView;
    private int maxCount = 0;
    /**
     * Holds only weex/rx page URLs, so its positions need not line up with mFragList when h5 or js
     * entries are mixed in.
     */
    private List<String> mUrls;
    /**
     * Index requested before mFragList existed; -1 means none is pending.
     */
    private int mPendingIndex = -1;

    public AliWxViewPagerApi19(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWxViewPagerApi19(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWxViewPagerApi19(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "selectIndex":
                int value = WXUtils.getInt(param);
                if (value >= 0) {
                    setSelectedIndex(value);
                }
                return true;
            case "maxCount":
                int count = WXUtils.getInt(param);
                if(count > 0) {
                    // Stores pages per side rather than a total, e.g. count 5 gives (5-1)/2 = 2
                    // and count 4 gives 1 by integer division; zero or negative counts are
                    // ignored.
                    maxCount = (count -1)/2;
                }

                return true;
            case "dataSource":
                String dataSource = WXUtils.getString(param, null);
                setDataSource(dataSource);
                return true;
        }
        return super.setProperty(key, param);
    }

    private void setSelectedIndex(int selectedIndex) {
        if(mFragList == null){
            mPendingIndex = selectedIndex;
            return;
        }
        // Out-of-range indices are dropped rather than clamped.
        if (selectedIndex >= mFragList.size()) {
            return;
        }
        Fragment frag = mFragList.get(selectedIndex);
        // Detaches the shown fragment's view before the replace transaction; this relies on
        // mCurrentFrag, which is first set when the list is built.
        mView.removeView(mCurrentFrag.getView());
        mManager.beginTransaction().replace(mView.getId(), frag).commit();
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        mView = new SafeFrameLayout(context);
        // Throws ClassCastException unless the component's context is a FragmentActivity, since
        // the pages are support-library fragments.
        FragmentActivity fa = (FragmentActivity)getContext();
        mManager = fa.getSupportFragmentManager();
        return mView;
    }

    private void setDataSource(String dataSource) {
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
        // Each new data source replaces every earlier entry, and the fragment list is rebuilt from
        // scratch.
        mFragList = new ArrayList<>();
        for (int i = 0, size = jArray.size(); i < size; i++) {
            JSONObject ob = jArray.getJSONObject(i);
            String url = ob.getString("src");
            // Entries without a non-empty src are skipped, so there can be fewer fragments than
            // array elements.
            if (ob.size() == 0 || TextUtils.isEmpty(url)) {
                continue;
            }
            Fragment fragment = null;
            String renderType = ob.getString("renderType");
            if ("weex".equals(renderType) || "rx".equals(renderType)) {
                String __rocid__ = null;
                if (getContext() instanceof Activity) {
                    Intent intent = ((Activity) getContext()).getIntent();
                    if (intent != null) {
                        Uri uri;
                        // The __rocid__ extra from the launching intent is passed to every weex/rx
                        // page built from this source.
                        if (!TextUtils.isEmpty(intent.getStringExtra("__rocid__"))) {
                            __rocid__ = intent.getStringExtra("__rocid__");
                        }
                        String[] childPages = intent.getStringArrayExtra(RocAirInterceptor.WEEX_CHILD_PAGES);
                        // When the intent lists child page ids, a page whose pid query parameter
                        // (or cmsid when pid is absent) matches one gets its preload parameter set
                        // to true; parse failures leave the URL unchanged.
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
                mUrls.add(url);
                fragment = PageHelper.getFrag(url,__rocid__, false, true, 0, null);
            } else if ("h5".equals(renderType)) {
                fragment = H5ViewPagerFragment.newInstance(url);
            }else if("js".equals(renderType)) {
                fragment = new WeexUrlViewPagerFragment(url);
            } else {
                // Unknown or missing renderType values add nothing to either list.
                continue;
            }

            mFragList.add(fragment);

        }
        mView.setUrl(mUrls);
        if (mFragList.size() > 0) {
            // Example: a selectIndex of 3 that arrived before a two-page source falls back to 0;
            // the pending value is cleared either way so it cannot affect a later source.
            int index = mPendingIndex >= 0 && mPendingIndex < mFragList.size() ? mPendingIndex : 0;
            mPendingIndex = -1;
            mCurrentFrag =  mFragList.get(index);
            mManager.beginTransaction().replace(mView.getId(), mCurrentFrag).commit();
        }

    }

    /**
     * Lets the Weex SDK build this component through the three-argument constructor.
     */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            return new AliWxViewPagerApi19(instance, parent, basicComponentData);
        }
    }


}
