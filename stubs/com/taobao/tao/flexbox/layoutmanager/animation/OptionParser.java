// Stand-in for the TNode layout-manager SDK class OptionParser: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.animation;

public class OptionParser {
}
