// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IParams. The engine itself is not here.
package com.taobao.pha.core.jsengine;

public interface IParams {
    com.taobao.pha.core.jsengine.IFunction getFunction(int p0);
    String getString(int p0);
    int getCount();
    Object getObject(int p0);
    java.util.ArrayList getParams();
    Integer getInteger(int p0);
}
