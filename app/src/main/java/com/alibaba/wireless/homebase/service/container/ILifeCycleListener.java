/*
 * Callbacks for a home fragment's lifecycle; all but onHomeInteractive receive the fragment
 * concerned.
 */
package com.alibaba.wireless.homebase.service.container;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface ILifeCycleListener {

    void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment);

    void onDestroy(Fragment fragment);

    /**
     * The only callback that carries no fragment.
     */
    void onHomeInteractive();

    void onPageAppear(Fragment fragment);

    void onPageDisAppear(Fragment fragment);

}
