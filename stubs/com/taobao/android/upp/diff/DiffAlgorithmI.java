// Stand-in for the outside interface DiffAlgorithmI (com.taobao.android.upp.diff, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp.diff;

import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.exception.DiffException;

import java.util.List;

public interface DiffAlgorithmI<T> {
    List<AbstractDelta<T>> computeDiff(List<T> original, List<T> revised, DiffAlgorithmListener progress) throws DiffException;
}
