/*
 * Helpers for Dinamic components and data-binding text. One asks the Pelrito engine to prefetch a
 * DX template for eligible components. The other two extract the value that follows a
 * "dataBinding" key in a JSON string, either parsed or as raw text.
 */
package com.alibaba.wireless.roc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;

import java.io.StringReader;
import java.util.HashMap;

public class DataBindingUtil {

    public static final String PREFETCH_DX_KEY = "dx_prefetch";
    public static final String PREFETCH_SPACEX = "com.alibaba.mobile.prefetch";
    public static void dx3PrefetchTemplate(RocComponent rocComponent){
        // Only the "dinamic" render type passes, and the cast below relies on such components
        // being DinamicComponent instances. The template must then support Dinamic V3, and its
        // identify must contain "_od_".
        if(!"dinamic".equals(rocComponent.getComponentDO().getRenderType())){
            return;
        }
        DinamicComponent dc = (DinamicComponent)rocComponent;
        if(!dc.getDinamicTemplateCompat().isSupportDinamicV3()){
            return;
        }
        if(needDxPrefetch(dc.getDinamicTemplateCompat().getIdentify())) {
            RocPelritoManager.getInstance().getPelriToEngine().prefetchTemplate(dc.getComponentContext(),
                    (DinamicComponentData) dc.getData(), dc.getDinamicTemplateCompat().getDXTemplateItem(), -1);
        }
    }
    public static HashMap getDataBinding(String data){

        if (!TextUtils.isEmpty(data)) {
            // If the text holds a "dataBinding" key, the value after it is parsed; otherwise the
            // whole string is parsed. An empty input gives null.
            int ps = data.indexOf("\"dataBinding\":");
            if (ps!=-1) {
                data = data.substring(ps+"\"dataBinding\":".length()) ;
                // JSONReader reads the object that starts right after the key, instead of parsing
                // the whole enclosing document.
                return new JSONReader(new StringReader(data)).readObject(HashMap.class) ;
            }
            return JSON.parseObject(data,HashMap.class) ;
        }
        return null ;
    }

    public static String getDataBindingString(String data){

        if (!TextUtils.isEmpty(data)) {
            // Unlike getDataBinding, nothing is parsed here. The result is all text after the key,
            // including the enclosing document's closing braces, or the input unchanged when the
            // key is absent, the input is empty or it is null.
            int ps = data.indexOf("\"dataBinding\":");
            if (ps!=-1) {
                data = data.substring(ps+"\"dataBinding\":".length()) ;
            }
        }
        return data ;
    }

    private static boolean needDxPrefetch(String identify){

        if(identify != null&&identify.contains("_od_")){
            return true;
        }else{
            return false;
        }

    }
    public static void fetchDxPrefetch(){
    }


    public static void fetchDxPrefetch(String spaceX, String keyFragment){
    }
}
