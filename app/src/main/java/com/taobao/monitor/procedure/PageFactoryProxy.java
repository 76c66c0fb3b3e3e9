/*
 * Forwards page creation to a swappable IPageFactory held by one shared instance, and returns
 * IPage.DEFAULT_PAGE until setReal supplies a factory; calling setReal(null) brings that fallback
 * back.
 */
package com.taobao.monitor.procedure;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class PageFactoryProxy implements IPageFactory{

    private static final PageFactoryProxy INSTANCE = new PageFactoryProxy();

    private IPageFactory real;

    @Override
    public @NonNull IPage createPage(@NonNull View decorView, boolean isLoadingAtPageStart) {
        // Reads the field once, so the null check and the delegated call use the same factory even
        // if setReal runs in between.
        IPageFactory real = this.real;
        if(real == null){
            return IPage.DEFAULT_PAGE;
        }

        return real.createPage(decorView,isLoadingAtPageStart);

    }

    @Override
    public @NonNull IPage createStartedPage(@NonNull Fragment fragment, String className, String pageSession, @NonNull View decorView, boolean isLoadingAtPageStart){
        IPageFactory real = this.real;
        if(real == null){
            return IPage.DEFAULT_PAGE;
        }

        return real.createStartedPage(fragment,className,pageSession,decorView,isLoadingAtPageStart);

    }

    public static PageFactoryProxy getInstance(){
        return INSTANCE;
    }

    public void setReal(IPageFactory real){
        this.real = real;
    }

}
