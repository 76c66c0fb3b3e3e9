/*
 * Looks up the IPage for an activity, fragment or view by handing the call to an IPageManager
 * installed through setReal. Every lookup returns IPage.DEFAULT_PAGE while no manager is
 * installed.
 */
package com.taobao.monitor.procedure;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class PageManagerProxy implements IPageManager{

    public static PageManagerProxy PROXY = new PageManagerProxy();

    /**
     * Static, so all PageManagerProxy instances, PROXY included, share one delegate.
     */
    private static IPageManager real;

    @Override
    public @NonNull IPage getActivityPage(Activity activity) {
        // Copied into a local so the null check and the call see the same delegate.
        IPageManager real = PageManagerProxy.real;
        if (real == null){
            return IPage.DEFAULT_PAGE;
        }

        return real.getActivityPage(activity);
    }

    @Override
    public @NonNull IPage getFragmentPage(Fragment fragment) {
        IPageManager real = PageManagerProxy.real;
        if (real == null){
            return IPage.DEFAULT_PAGE;
        }

        return real.getFragmentPage(fragment);
    }

    @Override
    public @NonNull IPage getPage(View view) {
        IPageManager real = PageManagerProxy.real;
        if (real == null){
            return IPage.DEFAULT_PAGE;
        }
        return real.getPage(view);
    }

    @Override
    public @NonNull IPage getPageGroup(View view) {
        IPageManager real = PageManagerProxy.real;
        if (real == null){
            return IPage.DEFAULT_PAGE;
        }
        return real.getPageGroup(view);
    }

    /**
     * Although this is an instance method, it replaces the shared static delegate for every
     * instance.
     */
    public void setReal(IPageManager real){
        PageManagerProxy.real = real;
    }

}
