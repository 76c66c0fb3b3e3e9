// Stand-in for the TNode layout-manager SDK class FloatBallCfg: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.tool.floatball;

public class FloatBallCfg {
}
