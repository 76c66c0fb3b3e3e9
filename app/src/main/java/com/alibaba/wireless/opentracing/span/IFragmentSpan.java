/*
 * Fragment counterpart of IActivitySpan, with one method for each of eleven fragment lifecycle
 * stages, each returning a FalcoStage.
 */
package com.alibaba.wireless.opentracing.span;

import com.taobao.analysis.v3.FalcoStage;

public interface IFragmentSpan {
    FalcoStage onAttach();

    FalcoStage onCreate();

    FalcoStage onCreateView();

    FalcoStage onActivityCreated();

    FalcoStage onStart();

    FalcoStage onResume();

    FalcoStage onPause();

    FalcoStage onStop();

    FalcoStage onDestroyView();

    FalcoStage onDestroy();

    FalcoStage onDetach();
}
