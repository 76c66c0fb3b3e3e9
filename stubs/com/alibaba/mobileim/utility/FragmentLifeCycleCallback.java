// Stand-in for the IM SDK interface FragmentLifeCycleCallback (com.alibaba.mobileim.utility.FragmentLifeCycleCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.utility;

public interface FragmentLifeCycleCallback {
    default void onFragmentCreate(Object p0) {
    }

    default void onFragmentCreateView(Object p0) {
    }

    default void onFragmentViewCreated(Object p0) {
    }

    default void onFragmentActivityCreated(Object p0) {
    }

    default void onFragmentStart(Object p0) {
    }

    default void onFragmentStop(Object p0) {
    }

    default void onFragmentDetach(Object p0) {
    }

    default void onFragmentDestroyView(Object p0) {
    }

    default void onFragmentDestroy(Object p0) {
    }

    default void onFragmentPause(Object p0) {
    }

    default void onFragmentResume(Object p0) {
    }
}
