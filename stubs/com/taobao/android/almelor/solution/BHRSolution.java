// Stand-in for the outside interface BHRSolution (com.taobao.android.almelor.solution, not served): the Almelor (UPP) solution SDK: the members that the app calls, with plain default answers.
package com.taobao.android.almelor.solution;

public interface BHRSolution<T, U> {
    Object getInput();

    String getName();

    void onPrepare();

    default void onFinish(U output) {
    }

    boolean runnable();
}
