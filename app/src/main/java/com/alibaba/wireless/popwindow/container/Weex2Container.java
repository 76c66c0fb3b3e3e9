/*
 * Shows a Weex page in a pop window container. onCreate builds a Weex2RecycleComponent from the
 * config size and URL query options. onStart renders it and observes the lifecycle of a
 * ComponentActivity, forwarding resume and pause to the component. onDismiss destroys the
 * component and removes the observer. onCreate must run before onStart and onDismiss, because both
 * use weexInstance without a null check.
 */
package com.alibaba.wireless.popwindow.container;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;

import io.unicorn.adapter.UnicornAdapterJNI;
import app.weex2.Weex2RecycleComponent;
import weexenv.WeexEnv;

import java.util.HashMap;

public class Weex2Container extends DefaultPageContainer implements LifecycleObserver  {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created in onCreate; getRenderHand returns it and the lifecycle callbacks forward to it.
     */
    public Weex2RecycleComponent weexInstance;

    /**
     * View that weexInstance creates in renderContent and hands to addRealContentView.
     */
    public View contentView;
    /**
     * Activity from onStart, kept so that onDismiss removes the observer from the same lifecycle.
     */
    public Activity activity;

    public Weex2Container(String url, Handler handler, PopWindowConfig config) {
        super(url, handler, config);
    }

    @Override
    public final void onCreate(Activity activity, ViewGroup parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] { this, activity, parent });
            return;
        }
        super.onCreate(activity, parent);
        WeexEnv.init();

        HashMap<String, String> options = new HashMap<>();
        // String concatenation turns the config sizes into text, so a width of 600 becomes "600".
        options.put("width", "" + mConfig.getWidth());
        options.put("height", "" + mConfig.getHeight());

        Uri uri = Uri.parse(mUrl);
        String renderMode = uri.getQueryParameter("renderMode");
        // Only "texture" and "image" pass through. Any other or missing renderMode, such as
        // renderMode=gl, gives "surface".
        if ("texture".equals(renderMode)) {
            options.put("wxRenderMode", "texture");
        } else if ("image".equals(renderMode)) {
            options.put("wxRenderMode", "image");
        } else {
            options.put("wxRenderMode", "surface");
        }

        String opaque = uri.getQueryParameter("wx_opaque");
        // wx_opaque is forwarded only when it is exactly "0"; any other value leaves the option
        // unset.
        if ("0".equals(opaque)) {
            options.put("wx_opaque", "0");
        }

        weexInstance = new Weex2RecycleComponent(activity, options);

        String heightRatio = uri.getQueryParameter("heightRatio");
        // The check is a plain string match. A missing heightRatio, or "1", still gets the splash;
        // only the literal "1.0" skips it.
        if (!"1.0".equals(heightRatio)) {
            weexInstance.setSplashView(new WeexSplashView());
        }
    }

    @Override
    public final int getEventHash() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[] { this });
        }
        // Uses the Integer tag on the MUS instance when the instance and tag are both present.
        // Otherwise it falls back to this container's own hashCode.
        if (weexInstance != null && weexInstance.getMUSInstance() != null && weexInstance.getMUSInstance().getTag("AliMUSZenlarexWebview_HASHCODE") != null) {
            return (Integer) weexInstance.getMUSInstance().getTag("AliMUSZenlarexWebview_HASHCODE");
        }
        return hashCode();
    }

    @Override
    public final Object getRenderHand() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return surgeon.surgeon$dispatch("8", new Object[] { this });
        }
        return weexInstance;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void onStart(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] { this, activity });
            return;
        }
        super.onStart(activity);
        renderContent();
        // activity is stored after renderContent. Only a ComponentActivity gets the observer, so
        // other activities get no resume or pause forwarding.
        this.activity = activity;
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getLifecycle().addObserver(this);
        }
    }

    @Override
    public final void renderContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[] { this });
            return;
        }
        super.renderContent();

        // Without the native library loaded, no view is created; message 2 is sent to the handler
        // instead of rendering.
        if (UnicornAdapterJNI.instance().libraryLoaded()) {
            contentView = weexInstance.createView();
            // The view is attached through addRealContentView before renderByUrl is called on the
            // component.
            addRealContentView(contentView);
            weexInstance.renderByUrl(mUrl, null, null);
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void onDismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] { this });
            return;
        }
        weexInstance.destroy();
        // Removing the observer stops resume and pause from reaching the destroyed component.
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getLifecycle().removeObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] { this });
            return;
        }
        // Forwards ON_RESUME from the observed activity to the component, if one exists.
        if (weexInstance != null) {
            weexInstance.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] { this });
            return;
        }
        if (weexInstance != null) {
            weexInstance.onPause();
        }
    }
}
