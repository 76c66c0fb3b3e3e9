// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IFunction. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public interface IFunction {
    default void call(java.util.ArrayList<Object> p0) { }
    default void release() { }
}
