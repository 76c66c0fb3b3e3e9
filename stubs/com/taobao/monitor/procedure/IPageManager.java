// Stand-in for the APM SDK interface IPageManager: finds the page (IPage) of an activity,
// fragment or view, as PageManagerProxy delegates to it.
package com.taobao.monitor.procedure;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface IPageManager {
    @NonNull IPage getActivityPage(Activity activity);

    @NonNull IPage getFragmentPage(Fragment fragment);

    @NonNull IPage getPage(View view);

    @NonNull IPage getPageGroup(View view);
}
