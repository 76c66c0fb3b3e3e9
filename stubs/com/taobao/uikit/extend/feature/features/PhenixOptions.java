// Stand-in for the UI kit class PhenixOptions: only what the app calls.
package com.taobao.uikit.extend.feature.features;

public class PhenixOptions {
    public void asThumbnail(int arg0, boolean arg1) { }
    public void bitmapProcessors(Object arg0) { }
    public Object preloadWithSmall(boolean arg0) { return null; }
    public Object priorityModuleName(String arg0) { return null; }
    public void scaleFromLarge(boolean arg0) { }
    public Object schedulePriority(int arg0) { return null; }
}
