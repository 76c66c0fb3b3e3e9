/*
 * Adds access to the current web view and the page fragments, and a way to update the tab frame
 * with JS data.
 */
package com.taobao.pha.core.tabcontainer;

import androidx.fragment.app.Fragment;

import com.taobao.pha.core.IPHAActivity;

import java.util.List;

public interface ITabActivity extends IPHAActivity {
    IWebView getCurrentWebView();

    List<Fragment> getPageFragments();

    void updateTabFrameWithJsData(String jsData);
}
