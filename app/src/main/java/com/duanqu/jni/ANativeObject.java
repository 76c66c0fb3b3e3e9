/*
 * Keeps a native pointer in _Ptr; initCheck is true while it is nonzero, and finalize logs an
 * object collected while still nonzero.
 */
package com.duanqu.jni;

import android.util.Log;

public abstract class ANativeObject {
    private int _Ptr;
    protected boolean initCheck(){
        return 0 != _Ptr;
    }

    @Override
    protected void finalize() throws Throwable {
        if(0 != _Ptr) {
            Log.e("ANativeObject", "leaking native object " + this);
        }
        super.finalize();
    }
}
