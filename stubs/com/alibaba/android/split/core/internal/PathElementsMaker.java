// Stand-in for the outside interface PathElementsMaker (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: makes the class loader's path elements of a split, which the app implements.
package com.alibaba.android.split.core.internal;

import java.io.File;
import java.util.List;

public interface PathElementsMaker {
    Object[] makeElements(Object pathList, List<Object> files, File optimizedDir, List<Object> suppressedExceptions);
}
