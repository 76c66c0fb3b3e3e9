/*
 * Keeps one shared engine with three public interceptor lists that callers fill directly; only the
 * video list is checked here, by running its interceptors in insertion order.
 */
package com.taobao.taopai.container.base.interceptor;

import java.util.ArrayList;
import java.util.List;

public class CIntercepterEngine {

    /**
     * Holder idiom: the instance is built on the first instance() call.
     */
    private static class SingletonHolder {
        public static CIntercepterEngine sInstance = new CIntercepterEngine();
    }

    public static CIntercepterEngine instance() {
        return SingletonHolder.sInstance;
    }

    public static String INTERCEPTER_VIDEO = "intercepter_video";
    public static String INTERCEPTER_PIC = "intercepter_pic";
    public static String INTERCEPTER_CLOSE = "intercepter_close";

    public  List<IContainerIntercepter> interceptorVideoList = new ArrayList<>();
    public  List<IContainerIntercepter> interceptorPicList = new ArrayList<>();
    public  List<IContainerIntercepter> interceptorCloseList = new ArrayList<>();


    /**
     * Returns true if the list is empty or no interceptor intercepts; it stops at the first
     * interceptor that does.
     */
    public boolean checkVideoComplate() {

        boolean result = true;

        for(IContainerIntercepter intercepter : interceptorVideoList) {
            CIntercepterResult intercepterResult = intercepter.execute();
            if(intercepterResult.intercept) {
                result =  false;
                break;
            }
        }

        return result;

    }
}
