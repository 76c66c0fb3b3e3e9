// Stand-in for the PopLayer (pop-up layer) SDK interface IFaceAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IFaceAdapter {
    default Object buildWebView(android.app.Activity arg0, com.alibaba.poplayer.norm.IConfigItem arg1) { return null; }
    default void navToUrl(android.content.Context arg0, String arg1) { }
    default void registerNavPreprocessor(android.content.Context arg0, com.alibaba.poplayer.PopLayer arg1) { }
}
