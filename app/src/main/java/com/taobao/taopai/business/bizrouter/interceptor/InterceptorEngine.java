/*
 * Keeps router interceptors keyed by the from/to page pair declared in each class's PathCondition
 * annotation, and runs the ones that match a navigation step. check tries the exact pair, then any
 * source ("?") to the target, then the source to any target. Intercept results are OR-ed together,
 * and a consumed result ends the chain. destroy empties the map.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;

import java.util.ArrayList;
import java.util.HashMap;

public class InterceptorEngine {

    public static final String UNKNOWN_TARGET="?";

    public HashMap<String, IRouterInterceptor> interceptorHashMap = new HashMap<>(8);

    private Activity activity;

    public InterceptorEngine(){init();}

    private void init(){

    }

    /**
     * Instances with no PathCondition, or whose from or to is rejected by isTargetInvalid, are
     * dropped silently; a second interceptor for the same pair replaces the first.
     */
    public void register(IRouterInterceptor interceptor){
        if (interceptor ==null){
            return;
        }
        Class clazz=interceptor.getClass();
        if (!clazz.isAnnotationPresent(PathCondition.class)){
            return;
        }
        PathCondition pathCondition= (PathCondition) clazz.getAnnotation(PathCondition.class);
        String from=pathCondition.from();
        String to=pathCondition.to();
        if (isTargetInvalid(from)||isTargetInvalid(to)){
            return;
        }
        String key=getInterceptorKey(from,to);
        interceptorHashMap.put(key, interceptor);
    }

    public static String getInterceptorKey(String from,String to){
        return from+to;
    }

    /**
     * A target counts as valid if it is "?" or a page name that WorkflowParser.page2Url maps to a
     * non-empty URL.
     */
    public static boolean isTargetInvalid(String target){
        if (UNKNOWN_TARGET.equals(target)){
           return false;
        }
        if (!TextUtils.isEmpty(WorkflowParser.page2Url(target))){
            return false;
        }
        return true;
    }



    /**
     * For example, from "record" to "videoEdit" checks the keys "recordvideoEdit", "?videoEdit"
     * and then "record?".
     */
    public boolean check(Activity activity,Bundle params,String from,String to){
        boolean intercept=false;
        ArrayList<String>checkChain=new ArrayList<>();
        checkChain.add(getInterceptorKey(from,to));
        checkChain.add(getInterceptorKey(UNKNOWN_TARGET,to));
        checkChain.add(getInterceptorKey(from,UNKNOWN_TARGET));
        for (String key:checkChain) {
            if (interceptorHashMap.containsKey(key)){
                IRouterInterceptor interceptorGroup = interceptorHashMap.get(key);
                InterceptorResult result = interceptorGroup.execute(activity,params);
                intercept|=result.intercept;
                if (result.consumed){
                    break;
                }
            }
        }
        return intercept;
    }

    public void destroy() {
        interceptorHashMap.clear();
    }

}
