// Stand-in for the IM SDK class AdvScaleAnimation (com.alibaba.mobileim.ui.uicommon.AdvScaleAnimation): only the members that the app calls.
package com.alibaba.mobileim.ui.uicommon;

public class AdvScaleAnimation {
}
