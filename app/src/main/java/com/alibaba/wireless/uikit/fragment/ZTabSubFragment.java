package com.alibaba.wireless.uikit.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerify;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

/**
 * 二级tab的基类Fragment（cybertron 页面）: the same page-name and spm handling as
 * ZTabSubZenlarexFragment, on the cybertron ZFragment.
 */
public class ZTabSubFragment extends ZFragment {

    /**
     * The tab page that hosts this sub tab, as the tab component hands it over when it creates
     * the fragment.
     */
    private Fragment mSuperFragment;

    public Fragment getSuperFragment() {
        return mSuperFragment;
    }

    public void setSuperFragment(Fragment superFragment) {
        mSuperFragment = superFragment;
    }

    @Override
    public String getPageName() {
        // A non-blank "page_name" argument overrides the inherited name.
        Bundle arguments = getArguments();
        String pageName = arguments != null ? arguments.getString("page_name") : null;
        if (pageName != null && !TextUtils.isEmpty(pageName.trim())) {
            return pageName;
        }
        return super.getPageName();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        //离开页面了，取出当前页的spm值
        if (pageSpm != null) {
            String pageName = getPageName();
            TrackVerify.Companion.getInstance().onPage(System.currentTimeMillis(), pageSpm, pageName != null ? pageName : "");
        }
    }

    @Override
    public void pageDisAppear(boolean isPageExist) {
        SpmDataCenter.getInstance().addSpm("Page_" + getPageName(), pageSpm, "custom", "page");
        super.pageDisAppear(isPageExist);
    }
}
