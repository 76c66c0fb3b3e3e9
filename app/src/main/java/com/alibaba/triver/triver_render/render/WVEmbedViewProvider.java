/*
 * Creates embedded native views by tag for the render engine. Tags registered through
 * registerEmebedView map to classes in one static, concurrent registry shared by all providers,
 * and those classes are instantiated by reflection first. Otherwise "canvas" gets a built-in
 * canvas view, chosen by whether the provider's params contain enableSkia, and any other tag
 * yields null.
 */
package com.alibaba.triver.triver_render.render;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.triver_render.view.canvas.tinyapp.EmbedGCanvasView;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVEmbedViewProvider implements EmbedViewProvider {

    private static final String TAG = "WVEmbedViewProvider";
    private Bundle mParams;

    /**
     * Keyed by tag, with exact, case-sensitive matching. Registering a tag again replaces its
     * previous class.
     */
    private static Map<String,Class> sRegisteredView;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
        sRegisteredView = new ConcurrentHashMap<>();
    }

    public WVEmbedViewProvider(Bundle params) {
        this.mParams = params;
    }

    /**
     * Calls with an empty tag or an empty class name are ignored without logging.
     */
    public static void registerEmebedView(String tag, String viewClass){
        if(!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(viewClass)){
            try {
                // If the class fails to load, the exception is logged and the tag stays
                // unregistered.
                Class clz = Class.forName(viewClass);
                if(null == clz){
                    RVLogger.e(TAG,"Can't find class: "+viewClass);
                    return;
                }
                sRegisteredView.put(tag,clz);
            }catch (Exception e){
                RVLogger.e(TAG,"Can't load class: "+viewClass+", "+e);
            }
        }
    }

    @Override
    public IEmbedView createEmbedView(String tag) {
        if(TextUtils.isEmpty(tag)){
            return null;
        }
        RVLogger.e(TAG,"create view for type:"+tag);
        IEmbedView result = null;
        /* 优先创建注册过的自定义view */
        try {
            if(sRegisteredView.containsKey(tag)){
                Class clz = sRegisteredView.get(tag);
                if(null != clz){
                    // Needs a public no-argument constructor and a class that implements
                    // IEmbedView. Any failure here is swallowed, and the tag falls through to the
                    // built-in handling below.
                    result = (IEmbedView) clz.newInstance();
                    return result;
                }
            }
        } catch (Exception e) {}

        // Unlike the registry lookup, this match ignores case, so "Canvas" also gets a canvas
        // view.
        if (tag.equalsIgnoreCase("canvas")) {
            /* 创建 gcanvas */
            if ((mParams == null) || (!mParams.containsKey("enableSkia"))) {
                result = new EmbedGCanvasView();
            } else {
                try {
                    Class<?> flutterEmbedClass = Class.forName("com.alibaba.triver.flutter.canvas.EmbedFCanvasView");
                    result = (IEmbedView) flutterEmbedClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If that class cannot be loaded or created, null is returned with no fallback
                    // to the GCanvas view.
                    return null;
                }
            }
        }
        else{
            RVLogger.e(TAG,"Can't create view for type:"+tag);
        }
        return result;
    }
}
