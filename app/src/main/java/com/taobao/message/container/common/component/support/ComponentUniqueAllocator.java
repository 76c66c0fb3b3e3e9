/*
 * Builds string keys and ids for components. allocKey joins two parts with "#". The id methods
 * either read an AbsComponent's own id or draw the next number from one counter shared across the
 * process.
 */
package com.taobao.message.container.common.component.support;

import android.text.TextUtils;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.IComponentized;

import java.util.concurrent.atomic.AtomicInteger;

public class ComponentUniqueAllocator {
    private static AtomicInteger sIndex = new AtomicInteger(0);
    /**
     * An empty left gives "", an empty right gives left unchanged, and otherwise "a" and "b" give
     * "a#b".
     */
    public static String allocKey(String left, String right){
        String ret = left;
        if(!TextUtils.isEmpty(left)){
            if(!TextUtils.isEmpty(right)){
                ret = left + "#" + right;
            }
        } else {
            ret = "";
        }
        return ret;
    }

    /**
     * get id
     * @param object
     * @return
     */
    public static String getId(IComponentized object){
        // Unlike getIdMayAlloc, an AbsComponent's id is returned as it is, even when empty, and
        // nothing is stored; any other object gets a new number on every call.
        if(object instanceof  AbsComponent){
            return ((AbsComponent) object).getId();
        }
        return allocId();
    }

    /**
     * get id
     * @param object
     * @return
     */
    public static String getIdMayAlloc(IComponentized object){
        if(object instanceof AbsComponent){
            AbsComponent absComponent = (AbsComponent)object;
            // The id is assigned only once, so later calls return the same id for this component.
            if(TextUtils.isEmpty(absComponent.getId())){
                absComponent.setId(allocId());
            }
            return absComponent.getId();
        } else {
            return allocId();
        }
    }

    public static String allocId(){
        // getAndIncrement gives concurrent callers distinct values, handing out "0", "1", "2" and
        // so on in call order.
        return String.valueOf(sIndex.getAndIncrement());
    }
}
