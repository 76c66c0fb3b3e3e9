// Stand-in for the Phenix image-loading SDK class SchemeInfo: only what the app calls.
package com.taobao.phenix.request;

public class SchemeInfo {
    public static String wrapAsset(String arg0) { return null; }
    public static String wrapFile(String arg0) { return null; }
    // A resource as the image loaders name it: "res://<package>/<resource id>" (as the app's own FileUrlHelper does).
    public static String wrapRes(Object arg0) { return resource.FileUrlHelper.toResourceUrl((Integer) arg0); }
}
