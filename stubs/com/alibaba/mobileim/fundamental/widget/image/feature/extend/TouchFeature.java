// Stand-in for the IM SDK class TouchFeature (com.alibaba.mobileim.fundamental.widget.image.feature.extend.TouchFeature): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

public class TouchFeature {
}
