/*
 * Resolves the IAttributesSync for a view by walking up its class hierarchy, then hands the view
 * and its BindContext to that sync's onCreateView.
 */
package com.alibaba.wireless.mvvm.binding;

import android.util.Log;
import android.view.View;

import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.event.AttributeEvent;

public final class AttributeBinding extends AttributeEvent {

    public final BindContext bindContext;

    public AttributeBinding(BindContext bindContext, View view) {
        super(view);
        this.bindContext = bindContext;
    }

    public final void bindAttributes(SyncRegister syncRegister) {

        IAttributesSync attributesSync = null;

        // The most derived registered class wins: if both EditText and TextView have attribute
        // syncs, an EditText gets the EditText one, because it is checked before its superclass
        // TextView.
        Class viewClass = view.getClass();// Eg. TextView
        //沿继承链查找注册的 IAttributesSync
        while (true) {
            if (viewClass != null && View.class != viewClass) {// 直到 View 为止
                IAttributesSync sync = syncRegister.getAttributeSync(viewClass);
                if (sync != null) {//直到找到一个注册的 Sync 为止
                    attributesSync = sync;
                    break;
                }
            } else {//没找到就当成一个初始View
                attributesSync = syncRegister.getAttributeSync(View.class);
                break;
            }
            viewClass = viewClass.getSuperclass();//逐级向父类找
        }

        // Reached only when neither the chain nor View has an entry; the view is then left unbound
        // and only its class name is logged.
        if (attributesSync == null) {
            Log.e("mvvm", "view class:" + view.getClass().getSimpleName());
            return;
        }

        attributesSync.onCreateView(this, bindContext);
    }

}
