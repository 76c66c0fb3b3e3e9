// Stand-in for the Ultron data-model SDK class ParseModule: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

/** Decides how a component read again from a response replaces the one already held. */
public class ParseModule {
    /** By default the newly read component replaces the old one. */
    protected com.taobao.android.ultron.datamodel.imp.DMComponent merge(com.taobao.android.ultron.datamodel.imp.DMComponent newComponent, com.taobao.android.ultron.datamodel.imp.DMComponent oldComponent) { return newComponent; }

    DMComponent mergeComponent(DMComponent newComponent, DMComponent oldComponent) {
        return merge(newComponent, oldComponent);
    }

    /** The "position" entry of the component's data (header, body, footer), or null. */
    public static String getComponentPosition(com.taobao.android.ultron.common.model.IDMComponent arg0) {
        return arg0 == null ? null : arg0.getPosition();
    }
}
