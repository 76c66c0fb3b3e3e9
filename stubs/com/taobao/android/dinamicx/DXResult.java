// Stand-in for the DinamicX template-rendering SDK class DXResult: only what the app calls.
// The outcome of a render step: the view it made (if any), its error and its performance notes.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    /** The root view made (root views are of the renamed package's class, which is one of this package's too). */
    public com.taobao.android.pelrito.DXRootView result;
    public DXError dxError;
    public DXPerformInfo dxPrefInfo;
    public java.util.Map<String, String> perfromTrackData;
    public int hitStatus;

    public DXResult() { }
    public DXResult(DXError error) { this.dxError = error; }

    public DXError getDxError() { return dxError; }
    public boolean hasError() { return dxError != null; }
}
