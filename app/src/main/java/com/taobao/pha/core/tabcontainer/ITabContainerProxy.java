/*
 * Gathers the context, page header, status bar height and tab bar handler roles into one type, and
 * adds access to the tab container and a FragmentManager for it.
 */
package com.taobao.pha.core.tabcontainer;

import androidx.fragment.app.FragmentManager;

import com.taobao.pha.core.phacontainer.IContextHandler;
import com.taobao.pha.core.phacontainer.IPageHeaderHandler;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.ITabBarHandler;

public interface ITabContainerProxy extends IContextHandler, IPageHeaderHandler, IStatusBarHeight, ITabBarHandler {

    ITabContainer getTabContainer();

    FragmentManager getTabContainerFragmentManager();

}
