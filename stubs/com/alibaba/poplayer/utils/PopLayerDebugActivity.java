// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerDebugActivity: only what the app calls.
package com.alibaba.poplayer.utils;

public class PopLayerDebugActivity extends android.app.Activity {
}
