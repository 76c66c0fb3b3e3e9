// Stand-in for the outside interface DiffAlgorithmI (com.taobao.android.upp.diff, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.diff;

public interface DiffAlgorithmI<T> {

}
