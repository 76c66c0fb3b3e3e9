// Stand-in for the class com.youku.laifeng.capture.filter.CaptureCameraFilter of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.filter;

public class CaptureCameraFilter {

    public CaptureCameraFilter() {
    }
}
