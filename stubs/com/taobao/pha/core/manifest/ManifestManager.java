// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.manifest.ManifestManager. The engine itself is not here.
package com.taobao.pha.core.manifest;

public class ManifestManager {
    public static <T> T instance() { return null; }
}
