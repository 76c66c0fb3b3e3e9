// Stand-in for the UI kit interface IFeatureList: only what the app calls.
package com.taobao.uikit.utils;

public interface IFeatureList<T> {
}
