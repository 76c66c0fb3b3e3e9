/*
 * Attribute binding that runs when its view is created. It finds the IAttributesSync registered
 * for the view's class or its nearest registered superclass, falling back to the View entry, and
 * calls its onCreateView with this binding and the BindContext given at construction. When no sync
 * is found at all, it logs the view's simple class name and returns without binding.
 */
package com.alibaba.wireless.mvvm.binding;

import android.util.Log;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

public class AttributesBinding extends AttributeEvent {
    private static transient ISurgeon $surgeonFlag;
    private BindContext bindContext;

    public AttributesBinding(View view, BindContext bindContext) {
        super(view);
        this.bindContext = bindContext;
    }

    public void onCreateView(SyncRegister syncRegister) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, syncRegister});
            return;
        }
        IAttributesSync attributesSync = findAttributeSync(this.view.getClass(), syncRegister);
        // Null only when no sync is registered for the class, any of its ancestors, or View.
        if (attributesSync == null) {
            Log.e("mvvm", "view class:" + this.view.getClass().getSimpleName());
            return;
        }
        attributesSync.onCreateView(this, this.bindContext);
    }

    private IAttributesSync findAttributeSync(Class cls, SyncRegister syncRegister) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IAttributesSync) surgeon.surgeon$dispatch("2", new Object[]{this, cls, syncRegister});
        }
        // Walk up the class hierarchy until a registered sync is found, falling back to View
        while (true) {
            // For a custom subclass of LinearLayout with nothing registered, the loop checks it,
            // LinearLayout and ViewGroup, then returns the View entry, which may be null.
            if (cls != null && View.class != cls) {
                IAttributesSync attributeSync = syncRegister.getAttributeSync(cls);
                if (attributeSync != null) {
                    return attributeSync;
                }
                cls = cls.getSuperclass();
            } else {
                return syncRegister.getAttributeSync(View.class);
            }
        }
    }
}
