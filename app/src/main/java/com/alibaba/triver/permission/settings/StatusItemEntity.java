/*
 * Serializable record for one permission row built by the deprecated StatusGetter paths. Equality
 * compares only displayName, so rows with equal labels match even when their scope, app or access
 * differ.
 */
package com.alibaba.triver.permission.settings;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class StatusItemEntity implements Serializable {

    public String appId;

    public boolean isLocalApi;

    public String scopeName;

    public String desc;

    public String displayName;

    public boolean hasAccess;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StatusItemEntity && TextUtils.equals(((StatusItemEntity)obj).displayName, displayName);
    }
}
