// Stand-in for the Phenix image-loading SDK class SchemeInfo: only what the app calls; wraps a file path, an asset or a resource as the image URL the loaders take.
package com.taobao.phenix.request;

public class SchemeInfo {
    // An asset as the image loaders name it: "asset://<path in assets>".
    public static String wrapAsset(String arg0) { return "asset://" + arg0; }
    // A local file as a URL: "file://<absolute path>".
    public static String wrapFile(String arg0) { return "file://" + arg0; }
    // A resource as the image loaders name it: "res://<package>/<resource id>" (as the app's own FileUrlHelper does).
    public static String wrapRes(Object arg0) { return resource.FileUrlHelper.toResourceUrl((Integer) arg0); }
}
