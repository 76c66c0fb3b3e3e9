// Stand-in for the IM SDK class AbsFeature (com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.fundamental.widget.image.feature;

public class AbsFeature {
}
