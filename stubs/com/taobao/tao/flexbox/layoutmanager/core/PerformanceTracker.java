// Stand-in for the TNode layout-manager SDK class PerformanceTracker: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class PerformanceTracker {
}
