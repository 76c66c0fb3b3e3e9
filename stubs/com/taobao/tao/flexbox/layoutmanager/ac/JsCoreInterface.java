// Stand-in for the TNode layout-manager SDK class JsCoreInterface: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.ac;

public class JsCoreInterface {
}
