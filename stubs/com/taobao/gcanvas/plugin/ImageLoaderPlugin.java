// Stand-in for the outside class ImageLoaderPlugin (com.taobao.gcanvas.plugin, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.plugin;

public class ImageLoaderPlugin {
    public ImageLoaderPlugin() {
    }
}
