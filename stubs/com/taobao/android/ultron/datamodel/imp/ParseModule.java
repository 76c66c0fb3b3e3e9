// Stand-in for the Ultron data-model SDK class ParseModule: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class ParseModule {
    protected com.taobao.android.ultron.datamodel.imp.DMComponent merge(com.taobao.android.ultron.datamodel.imp.DMComponent newComponent, com.taobao.android.ultron.datamodel.imp.DMComponent oldComponent) { return null; }
    public static String getComponentPosition(com.taobao.android.ultron.common.model.IDMComponent arg0) { return null; }
}
