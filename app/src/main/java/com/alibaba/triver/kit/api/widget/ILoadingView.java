/*
 * Contract for a loading view that exposes its root View and takes a remind string to show.
 */
package com.alibaba.triver.kit.api.widget;

import android.view.View;

public interface ILoadingView {
    View getContentView();

    void update(String remind);
}
