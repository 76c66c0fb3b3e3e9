// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.appworker.IJSFunction. The engine itself is not here.
package com.taobao.pha.core.appworker;

public interface IJSFunction {
    boolean call(java.util.ArrayList p0);
    void release();
}
