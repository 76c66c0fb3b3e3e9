// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IParams. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public interface IParams {
    default com.taobao.pha.core.jsengine.IFunction getFunction(int p0) { return null; }
    default String getString(int p0) { return null; }
    default int getCount() { return 0; }
    default Object getObject(int p0) { return null; }
    default java.util.ArrayList getParams() { return null; }
    default Integer getInteger(int p0) { return null; }
}
