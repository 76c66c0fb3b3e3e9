// Stand-in for the outside class OpSinContext (com.taobao.opsin.core, not served): the members that the app calls, with plain default answers.
package com.taobao.opsin.core;

public class OpSinContext {
    public OpSinContext() {
    }

    public android.content.Context getContext() {
        return null;
    }
}
