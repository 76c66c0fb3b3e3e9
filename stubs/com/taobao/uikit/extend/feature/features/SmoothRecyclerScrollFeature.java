// Stand-in for the UI kit class SmoothRecyclerScrollFeature: only what the app calls.
package com.taobao.uikit.extend.feature.features;

public class SmoothRecyclerScrollFeature {
}
