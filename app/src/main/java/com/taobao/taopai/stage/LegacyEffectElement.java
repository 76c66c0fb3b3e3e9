package com.taobao.taopai.stage;

/**
 * One legacy (id-numbered) effect of an effect track, shown between its in and out points.
 */
public class LegacyEffectElement extends Element {
    private int effect;

    @Override
    long doInitialize() {
        return nInitialize();
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        mutationGuard();
        this.effect = effect;
        nSetEffect(nPtr, effect);
    }

    private static native long nInitialize();
    private static native void nSetEffect(long nPtr, int effect);
}
