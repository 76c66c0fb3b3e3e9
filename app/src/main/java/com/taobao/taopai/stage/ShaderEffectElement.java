/*
 * Element that hosts one ShaderEffect. setEffect detaches the previous effect, attaches the new
 * one, asks it for a native instance handle and installs that handle on the native node.
 * Parameters are forwarded to the native node by integer index.
 */
package com.taobao.taopai.stage;

import com.taobao.tixel.logging.Log;

public class ShaderEffectElement extends Element {
    private static final String TAG = "ShaderEffectElement";

    private ShaderEffect effect;

    @Override
    long doInitialize() {
        return nInitialize();
    }

    public ShaderEffect getEffect() {
        return effect;
    }

    public void setEffect(ShaderEffect effect) {
        mutationGuard();

        if (null != this.effect) {
            this.effect.onDetach(this);
        }

        this.effect = effect;

        // Stays zero when effect is null or its creation throws an Exception, so the native node
        // then gets no effect.
        long nInstance = 0;

        if (null != effect) {
            try {
                // Any Exception from attach or creation is logged and swallowed. Only an Error
                // reaches the outer block, which clears the native effect before rethrowing.
                try {
                    effect.onAttach(this);
                    nInstance = effect.newInstance(this);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            } catch (Throwable e) {
                // clear the native effect before propagating errors
                nSetEffect(nPtr, 0);
                throw e;
            }
        }

        nSetEffect(nPtr, nInstance);
    }

    public void setParameter1f(int parameter, float value) {
        mutationGuard();
        nSetParameter1f(nPtr, parameter, value);
    }

    /* package */ void onShaderEffectChanged(ShaderEffect effect) {
    }

    private static native long nInitialize();
    private static native void nSetEffect(long nPtr, long nEffect);
    private static native void nSetParameter1f(long nPtr, int parameter, float value);
}
