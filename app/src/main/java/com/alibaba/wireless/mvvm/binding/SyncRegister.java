/*
 * Registry of the syncs that drive data binding: attribute and animation syncs keyed by view
 * class, and event syncs keyed by lowercased event name. Each instance fills in the defaults in
 * its initializer. AttributeBinding and AnimationBinding then walk a view's superclasses and look
 * up exact classes here, while EventBinding looks events up by name. Click-type events all go
 * through bindOnClick, which chains a new click listener onto any earlier one kept in the view's
 * tag.
 */
package com.alibaba.wireless.mvvm.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.sync.CheckBoxSync;
import com.alibaba.wireless.mvvm.sync.EaseAnimateSync;
import com.alibaba.wireless.mvvm.sync.ImageSync;
import com.alibaba.wireless.mvvm.sync.ListSync;
import com.alibaba.wireless.mvvm.sync.RatingSync;
import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;
import com.alibaba.wireless.mvvm.sync.TextSync;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.HashMap;

import com.alibaba.wireless.mvvm.support.BindContext;
import click.BoundItemClickListener;

public final class SyncRegister {

    /**
     * Maps are keyed by exact class; inheritance is handled by callers walking superclasses, not
     * by these lookups.
     */
    public final HashMap<Class, IAttributesSync> attributeSyncs = new HashMap<>();
    public final HashMap<Class, IAnimateSync> animateSyncs = new HashMap<>();
    public final HashMap<String, IEventSync> eventSyncs = new HashMap<>();

    {
        // View.class is registered twice; both entries survive only if EaseAnimateSync and
        // ViewSync land in different maps, which register decides by the interface each
        // implements.
        this.register(View.class, new EaseAnimateSync());
        this.register(TextView.class, new TextViewSync());
        this.register(ImageView.class, new ImageSync());
        this.register(EditText.class, new TextSync());
        this.register(View.class, new ViewSync());
        this.register(CheckBox.class, new CheckBoxSync());
        this.register(RatingBar.class, new RatingSync());
        this.register(RecyclerView.class,new RecyclerViewSync());
        this.register(NestListView.class,new ListSync());

        // Event keys are lowercased on register, so these are stored as onclick, openurl and
        // usertrack; the three differ only in the eventType string handed to
        // BoundItemClickListener.
        this.register("onClick", new IEventSync() {
            @Override
            public void bindEvent(View view, String eventName, BindContext bindContext) {
                bindOnClick(SyncRegister.this,view, "onClick", eventName, bindContext);
            }
        });
        this.register("openUrl",new IEventSync() {
            @Override
            public void bindEvent(View view, String eventName, BindContext bindContext) {
                bindOnClick(SyncRegister.this,view, "openUrl", eventName, bindContext);
            }
        });

        this.register("userTrack", new IEventSync() {
            @Override
            public void bindEvent(View view, String eventName, BindContext bindContext) {
                bindOnClick(SyncRegister.this,view, "userTrack", eventName, bindContext);
            }
        });
        this.register("onTouch", new TouchSync());
        this.register("onEditorAction",new EditorActionSync());

    }

    /**
     * The IAttributesSync check comes first, so an object implementing both interfaces is stored
     * only as an attribute sync. One implementing neither is dropped, and a repeated class in the
     * same map replaces the earlier entry.
     */
    public final void register(Class viewClass, Object sync) {
        if (IAttributesSync.class.isAssignableFrom(sync.getClass())) {
            this.attributeSyncs.put(viewClass, (IAttributesSync) sync);
        } else if (IAnimateSync.class.isAssignableFrom(sync.getClass())) {
            this.animateSyncs.put(viewClass, (IAnimateSync) sync);
        }
    }

    public final void register(String event, IEventSync eventSync) {
        this.eventSyncs.put(event.toLowerCase(), eventSync);
    }

    /**
     * Unlike register, lookups do not lowercase their argument, so hasEventSync("onClick") is
     * false while hasEventSync("onclick") is true.
     */
    public final boolean hasEventSync(String eventName) {
        return eventSyncs.containsKey(eventName);
    }

    public final IAttributesSync getAttributeSync(Class clazz) {
        return attributeSyncs.get(clazz);
    }

    public final IAnimateSync getAnimateSync(Class clazz) {
        return animateSyncs.get(clazz);
    }

    public final IEventSync getSync(String event) {
        return eventSyncs.get(event);
    }

    /**
     * Holding the register's lock serializes bindings made through the same register. The previous
     * listener is read from R.id.ClickEventTag and handed to the new one before the new one
     * replaces it in the tag. Binding onclick and then usertrack to one view therefore leaves the
     * usertrack listener holding the onclick listener as its original.
     */
    public static void bindOnClick(SyncRegister syncRegister,View view,String eventType, String event, BindContext bindContext){
        synchronized (syncRegister) {
            final BoundItemClickListener clickListener = new BoundItemClickListener(eventType,event, bindContext);
            //把 tag 中已有的点击监听挂到新的监听上
            Object clickListeners = view.getTag(R.id.ClickEventTag);
            if(clickListeners!= null && clickListeners instanceof View.OnClickListener){
                clickListener.setOriginalListener((View.OnClickListener) clickListeners);
            }
            view.setOnClickListener(clickListener);
            view.setTag(R.id.ClickEventTag,clickListener);
        }
    }
}
