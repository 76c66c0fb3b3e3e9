// Stand-in for the PopLayer (pop-up layer) SDK class PopLayerSharedPrererence: only what the app calls.
package com.alibaba.poplayer.utils;

public class PopLayerSharedPrererence {
}
