/*
 * Default IIconfont used by AdapterFactory.getIconfont; every createTypeface call loads
 * uik_iconfont.ttf from the app assets anew.
 */
package com.taobao.tao.flexbox.layoutmanager.adapter.impl;

import android.content.Context;
import android.graphics.Typeface;

import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IIconfont;

public class DefaultIconfontImpl implements IIconfont {
    @Override
    public Typeface createTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "uik_iconfont.ttf");
    }
}
