// Stand-in for the APM SDK interface IPageFactory (com.taobao.monitor.procedure, not served): makes the IPage that measures a screen, from its decor view or a started fragment.
package com.taobao.monitor.procedure;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface IPageFactory {

    @NonNull
    IPage createPage(@NonNull View decorView, boolean isLoadingAtPageStart);

    @NonNull
    IPage createStartedPage(@NonNull Fragment fragment, String className, String pageSession, @NonNull View decorView, boolean isLoadingAtPageStart);
}
