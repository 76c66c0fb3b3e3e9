// Stand-in for the UI kit class RoundFeature: only what the app calls.
package com.taobao.uikit.feature.features;

public class RoundFeature {
}
