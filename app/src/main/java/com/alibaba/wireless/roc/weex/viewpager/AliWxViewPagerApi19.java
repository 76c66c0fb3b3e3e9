/*
 * Shows Weex dataSource pages one at a time by replacing a single fragment inside a
 * SafeFrameLayout through the activity's support FragmentManager, with no ViewPager or swiping.
 * setDataSource builds mFragList from the JSON entries and commits the first page or a pending
 * index. setSelectedIndex then swaps fragments from that list. mPendingIndex carries a selectIndex
 * that arrives before the data, and a null mFragList marks that no data has been set yet.
 */
package com.alibaba.wireless.roc.weex.viewpager;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.weex.ui.component.viewpager.H5ViewPagerFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

    private FragmentManager mManager;
    private SafeFrameLayout mView;
    private List<Fragment> mFragList;
    private Fragment mCurrentFrag;
    private List<String> mUrls;

    private int maxCount = 0;
    private int mPendingIndex = -1;

    public AliWxViewPagerApi19(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliWxViewPagerApi19(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliWxViewPagerApi19(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "selectIndex": {
                int index = WXUtils.getInt(param);
                // A negative index is dropped, and the key is still reported as handled.
                if (index >= 0) {
                    setSelectedIndex(index);
                }
                return true;
            }
            case "dataSource":
                setDataSource(WXUtils.getString(param, null));
                return true;
            case "maxCount": {
                int count = WXUtils.getInt(param);
                if (count > 0) {
                    maxCount = (count - 1) / 2;
                }
                return true;
            }
            default:
                return super.setProperty(key, param);


        }


    }

    /**
     * Switches pages by swapping the fragment in the container instead of paging. An index set
     * before setDataSource has run is kept and applied once the data arrives.
     */
    private void setSelectedIndex(int selectedIndex) {
        if (mFragList == null) {
            mPendingIndex = selectedIndex;
            return;
        }
        // An index past the last fragment is ignored and not kept as pending, e.g. 3 with three
        // pages; with an empty list every index is ignored.
        if (selectedIndex >= mFragList.size()) {
            return;
        }
        Fragment frag = mFragList.get(selectedIndex);
        // The outgoing fragment's view is detached from the container before the replace
        // transaction, which commit() only schedules rather than runs at once.
        mView.removeView(mCurrentFrag.getView());
        mManager.beginTransaction().replace(mView.getId(), frag).commit();
        mCurrentFrag = frag;
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mView = new SafeFrameLayout(context);
        // The cast throws unless the Weex context is a FragmentActivity; its support
        // FragmentManager performs every page swap.
        FragmentActivity activity = (FragmentActivity) getContext();
        mManager = activity.getSupportFragmentManager();

        return mView;
    }

    private void setDataSource(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        JSONArray data = JSON.parseArray(param);

        if (data == null) {
            return;
        }
        final int len = data.size();
        if (len == 0) {
            return;
        }
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        } else {
            mUrls.clear();
        }

        // The fragment list is rebuilt, so an earlier selectIndex no longer points at the shown
        // page; the first page is shown again unless an index was set before any data arrived.
        mFragList = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            JSONObject object = data.getJSONObject(i);

            String url = object.getString("src");
            // Entries with no fields or no src are skipped; an unknown renderType leaves fragment
            // null, and it is dropped below.
            if (object.size() == 0 || TextUtils.isEmpty(url)) {
                continue;
            }
            Fragment fragment = null;
            String renderType = object.getString("renderType");
            if ("weex".equals(renderType) || "rx".equals(renderType)) {
                // Only weex and rx sources go into mUrls, which is handed to the container view
                // after the loop.
                mUrls.add(url);
                fragment = RocViewPagerFragment.newInstance(url);

            } else if ("h5".equals(renderType)) {
                fragment = H5ViewPagerFragment.newInstance(url);

            } else if ("js".equals(renderType)) {
                fragment = new WeexUrlViewPagerFragment(url);

            }

            if(null != fragment) {
                mFragList.add(fragment);
            }
        }

        mView.setUrl(mUrls);

        // If every entry was dropped, nothing is committed and mCurrentFrag keeps its previous
        // value while mFragList is now empty.
        if (mFragList.size() > 0) {
            // A pending index is used only if it fits the new list, so pending 4 with three pages
            // falls back to 0; it is cleared either way.
            int index = mPendingIndex >= 0 && mPendingIndex < mFragList.size() ? mPendingIndex : 0;
            mPendingIndex = -1;
            mCurrentFrag = mFragList.get(index);
            mManager.beginTransaction().replace(mView.getId(), mCurrentFrag).commit();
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
            return new AliWxViewPagerApi19(instance, parent, basicComponentData);
        }
    }

}
