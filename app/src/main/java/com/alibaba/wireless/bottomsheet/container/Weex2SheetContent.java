/*
 * Hosts a Weex2 rendering component as the body of a bottom sheet, configured from the URL's query
 * parameters. create marks the sheet transparent when wx_opaque is "0", lets the parent set up,
 * then builds the component with render options and a splash view. pendingShow calls
 * renderContent, which creates and attaches the component's view and loads the URL, or posts
 * message 2 to the handler when the native library is not loaded. Between dialog creation and
 * dismissal the object observes the host activity's lifecycle and forwards pause and resume to the
 * component. On dismissal it destroys the component and stops observing.
 */
package com.alibaba.wireless.bottomsheet.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;

import app.sheet.content.WeexSplashView;

import io.unicorn.adapter.UnicornAdapterJNI;

import java.util.HashMap;

import weexenv.WeexEnv;

import app.weex2.Weex2RecycleComponent;

/**
 * Weex2容器实现类
 */
public class Weex2SheetContent extends DefaultSheetContent implements LifecycleObserver
{
    /**
     * Static hook checked at the top of every method: when InstrumentAPI.support reports that
     * method's key, the call is handed to this object with the receiver and arguments, and the
     * local body does not run.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * Set only in renderContent from musContainer.createView(), so it is null until the native
     * library is loaded and rendering has started.
     */
    public View sheetView;
    /**
     * Assigned in create; it stays null if create's body or its construction block is dispatched
     * to the hook, which is why most callers test it for null.
     */
    public Weex2RecycleComponent musContainer;

    /**
     * Kept separately from the parent: create reads the renderMode and wx_opaque query parameters
     * from it, and renderContent loads the full URL.
     */
    public final String url;

    public Weex2SheetContent(String url, Handler h, SheetConfig config)
    {
        super(url, h, config);
        this.url = url;
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void create(Activity activity) 
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,activity});
            return;
        }
        // URL中wx_opaque=0时标记为透明
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")
                ? ((java.lang.Boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this})).booleanValue()
                : "0".equals(Uri.parse(url).getQueryParameter("wx_opaque")))
        {
            // Set before super.create runs, so the parent's setup already sees the transparent
            // flag.
            transparent = true;
        }
        super.create(activity);
        // When key "3" is supported, the whole component setup is dispatched, and musContainer is
        // set only if the hook sets it.
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        } else {
            WeexEnv.init();
            //创建Weex2渲染实例
            HashMap<String, String> renderOptions = new HashMap<>();
            renderOptions.put("width", "-1");
            renderOptions.put("height", "-1");
            Uri uri = Uri.parse(url);
            // Only "texture" and "image" pass through unchanged; any other value, or no renderMode
            // parameter, gives "surface" (for example renderMode=foo renders as surface).
            String sv = uri.getQueryParameter("renderMode");
            if ("texture".equals(sv)) {
                renderOptions.put("wxRenderMode", "texture");
            } else if ("image".equals(sv)) {
                renderOptions.put("wxRenderMode", "image");
            } else {
                renderOptions.put("wxRenderMode", "surface");
            }
            // The render option is added only for the exact value "0"; any other value leaves the
            // key out of the options.
            if ("0".equals(uri.getQueryParameter("wx_opaque"))) {
                renderOptions.put("wx_opaque", "0");
            }
            // Uses activity, which the parent's create is expected to have set, so this must
            // stay after super.create.
            musContainer = new Weex2RecycleComponent(activity, renderOptions);
            musContainer.setSplashView(new WeexSplashView(this));
        }
    }

    //获取当前页面eventHashCode
    @Override
    public final int getEventHash() 
    {
        // Returns the integer tag stored on the MUS instance under that key when it exists,
        // otherwise this object's own hashCode. BottomSheet.onEvent only acts on packets whose
        // code equals this value.
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "6")) {
            return ((java.lang.Integer) $surgeonFlag.surgeon$dispatch("6",new Object[]{this})).intValue();
        }
        if (musContainer != null && musContainer.getMUSInstance() != null && musContainer.getMUSInstance().getTag("AliMUSZenlarexWebview_HASHCODE") != null) {
            // The tag is an Object that is unboxed to int through the cast, so it must be an
            // Integer; any other type throws ClassCastException here.
            return (int) musContainer.getMUSInstance().getTag("AliMUSZenlarexWebview_HASHCODE");
        }
        return hashCode();
    }

    @Override
    public final boolean looseBack()
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "9")) {
            return ((java.lang.Boolean) $surgeonFlag.surgeon$dispatch("9",new Object[]{this})).booleanValue();
        }
        // Tells the page about the back action with a "gobackInterception" event first. The result
        // still comes only from the parent's looseBack.
        if(musContainer != null)
            musContainer.dispatchEvent(1,"gobackInterception",null);
        return super.looseBack();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,requestCode, resultCode, data});
            return;
        }
        // Results are dropped if the component or its instance has not been created yet.
        if (musContainer != null && musContainer.getMUSInstance() != null) {
            musContainer.getMUSInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void onDialogCreate(final Dialog dialog)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this,dialog});
            return;
        }
        super.onDialogCreate(dialog);
        // Registers for lifecycle callbacks so ON_PAUSE and ON_RESUME reach onPause and onResume.
        // Activities that are not ComponentActivity get no forwarding.
        if (activity instanceof ComponentActivity)
            ((ComponentActivity) activity).getLifecycle().addObserver(this);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void onDialogDismiss()
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
            return;
        }
        // Undoes onDialogCreate: the component is destroyed, and the observer registered there is
        // removed so later lifecycle events don't reach a destroyed component.
        super.onDialogDismiss();
        musContainer.destroy();
        if (activity instanceof ComponentActivity) 
            ((ComponentActivity) activity).getLifecycle().removeObserver(this);
    }

    /**
     * Called through the lifecycle observer registered in onDialogCreate; it does nothing before
     * the component exists.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause()
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
            return;
        }
        if(musContainer != null)
            musContainer.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() 
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
            return;
        }
        if(musContainer != null)
            musContainer.onResume();
    }

    @Override
    public final void pendingShow(Activity activity)
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,activity});
            return;
        }
        // Rendering starts here, when the sheet is about to show, rather than in create, which
        // only builds the component.
        super.pendingShow(activity);
        renderContent();
    }

    /**
     * @inheritDoc
     */
    @Override
    public final void renderContent()
    {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
        super.renderContent();
        // The view is created and attached before renderByUrl starts loading, so the loaded page
        // has a host view from the start.
        if (UnicornAdapterJNI.instance().libraryLoaded()) {//libs is ok;
            sheetView = musContainer.createView();
            super.attachContent(sheetView);
            musContainer.renderByUrl(url, null, null);
        }
        else 
        {
            // Message code 2 is the value of BottomSheet.Event.DISMISS, so without the native
            // library the sheet is asked to close instead of rendering.
            handler.sendEmptyMessage(2);
        }
    }
}
