// Stand-in for the TNode layout-manager SDK class EngineLifeCycle: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.adapter.interfaces;

public class EngineLifeCycle {
}
