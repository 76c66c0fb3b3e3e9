/*
 * Looks up a child view by id and casts it unchecked to the caller's type, returning null when the
 * lookup finds nothing or throws.
 */
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.util.LogUtil;

public class ViewFinder {

    public static <T> T findView(View view, int id, Class<T> classType) {
        T t = null;

        try {
            t = (T) view.findViewById(id);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return t;
    }

}
