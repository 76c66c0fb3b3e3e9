/*
 * Shared IResInterceptCreator that forwards each create call to the implementation last installed
 * with setImpl. The three constants are interceptor names a caller can pass to create.
 */
package com.alibaba.wireless.zenlarex.intercepter;

import com.alibaba.wireless.zenlarex.pagecache.intercept.IResourceIntercept;

public class ResInterceptCreatorProxy implements IResInterceptCreator {

    public static final String HTML_INTERCEPTOR = "PreloadHtmlInterceptor";
    public static final String RES_INTERCEPTOR = "PreloadResourceInterceptor";
    public static final String FONT_INTERCEPTOR = "FontResourceInterceptor";

    private static ResInterceptCreatorProxy sInstance;

    public static ResInterceptCreatorProxy getInstance(){
        if(sInstance == null){
            sInstance = new ResInterceptCreatorProxy();
        }
        return sInstance;
    }

    private IResInterceptCreator mImpl;

    /**
     * Replacing the implementation affects only later create calls. Passing null makes create
     * return null again.
     */
    public void setImpl(IResInterceptCreator impl){
        mImpl = impl;
    }

    @Override
    public IResourceIntercept create(String className) {
        if(mImpl != null){
            return mImpl.create(className);
        }

        // create returns null until an implementation has been set.
        return null;
    }

}
