// Stand-in for the outside interface SplitLoader (com.alibaba.android.split.core.splitinstall, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.splitinstall;

public interface SplitLoader {

}
