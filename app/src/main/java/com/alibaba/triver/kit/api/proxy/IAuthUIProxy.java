/*
 * Host proxy that supplies the background drawable for an authorization grant, built from the
 * given context.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface IAuthUIProxy extends Proxiable {

    Drawable getAuthGrantBgDrawable(Context context);
}
