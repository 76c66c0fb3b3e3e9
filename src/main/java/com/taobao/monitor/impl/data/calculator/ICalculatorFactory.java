/*
 * Contract for building a page-visibility calculator, either from a possibly null page name or
 * from an explicitly requested algorithm plus a non-null page name.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public interface ICalculatorFactory {

    ICalculator createCalculator(@Nullable String pageName, View firstView, View rootView);

    ICalculator createSpecifiedCalculator(@NonNull PageVisibleAlgorithm algorithm, @NonNull String pageName, View firstView, View rootView);

}
