// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.appworker.IJSFunction. The engine itself is not here.
package com.taobao.pha.core.appworker;

public interface IJSFunction {
    default boolean call(java.util.ArrayList<Object> p0) { return false; }
    default void release() { }
}
