// Stand-in for the IM SDK interface FragmentLifeCycleCallback (com.alibaba.mobileim.utility.FragmentLifeCycleCallback): only the members that the app calls.
package com.alibaba.mobileim.utility;

public interface FragmentLifeCycleCallback {
}
