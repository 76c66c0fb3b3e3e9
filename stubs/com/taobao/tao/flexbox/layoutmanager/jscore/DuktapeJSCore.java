// Stand-in for the TNode layout-manager SDK class DuktapeJSCore: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.jscore;

public class DuktapeJSCore extends com.taobao.tao.flexbox.layoutmanager.ac.JsCoreInterface {
}
