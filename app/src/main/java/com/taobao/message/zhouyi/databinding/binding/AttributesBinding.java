/*
 * Holds one view's binding attributes (through AttributeEvent) together with its bind context.
 * When the view is created, it finds the attribute sync for the nearest class in the view's class
 * chain and calls its onCreateView with itself and the context. The lookup climbs superclasses,
 * stopping before View, and falls back to View's own entry.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;

public class AttributesBinding extends AttributeEvent {

    private BindContext bindContext;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public AttributesBinding(View view, BindContext bindContext){
        super(view);
        this.bindContext = bindContext;
    }

    public void onCreateView(SyncRegister syncRegister) {
        // A registry with no entry for the view's classes or for View yields null here, and the
        // call throws.
        findAttributeSync(view.getClass(), syncRegister).onCreateView(this,bindContext);
    }

    private IAttributesSync findAttributeSync(Class clz, SyncRegister syncRegister) {
        Class currentClz = clz;
        // Checks the most specific class first, so a sync registered for a subclass replaces the
        // one for its parent.
        while (currentClz != null && View.class != currentClz) {
            IAttributesSync attributesSync = syncRegister.getAttributeSync(currentClz);
            if (attributesSync != null) {
                return attributesSync;
            }
            currentClz = currentClz.getSuperclass();
        }
        return syncRegister.getAttributeSync(View.class);
    }

}
