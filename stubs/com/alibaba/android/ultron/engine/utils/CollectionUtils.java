// Stand-in for the Ultron data-model SDK class CollectionUtils: only what the app calls.
package com.alibaba.android.ultron.engine.utils;

public class CollectionUtils {
}
