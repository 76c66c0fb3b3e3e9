/*
 * Callbacks for a fragment page's lifecycle: creation with an optional saved-state bundle,
 * appearing, disappearing, the home becoming interactive, and destruction.
 */
package com.alibaba.wireless.homebase.service.framework.container;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface ILifeCycleListener {
    void onCreate(@Nullable Bundle bundle, Fragment fragment);

    void onDestroy(Fragment fragment);

    void onHomeInteractive();

    void onPageAppear(Fragment fragment);

    void onPageDisAppear(Fragment fragment);
}
