// Stand-in for the outside interface TinyImagePlugin (com.alibaba.mobile.tinycanvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.plugin;

public interface TinyImagePlugin {

}
