// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.jws.drafts.Draft_6455. The engine itself is not here.
package com.taobao.android.muise_sdk.jws.drafts;

public class Draft_6455 {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public Draft_6455() {
    }
    public Draft_6455(com.taobao.android.muise_sdk.jws.extensions.permessage_deflate.PerMessageDeflateExtension p0) {
        this.args = new Object[] {p0};
    }
}
