package com.alibaba.wireless.roc.pelrito;

import com.taobao.android.dinamicx.DXUserContext;

/**
 * What a rendering of a page component carries along to its event handlers: the component's
 * DinamicContext (and through it the component itself).
 */
public class DinamicUserContext extends DXUserContext {

    private final DinamicContext dinamicContext;

    public DinamicUserContext(DinamicContext dinamicContext) {
        this.dinamicContext = dinamicContext;
    }

    public DinamicContext getDinamicContext() {
        return dinamicContext;
    }
}
