// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.basic.city.model.TRCity: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.basic.city.model;

public class TRCity {
    public String getName() { return null; }
    public Object getCode() { return null; }
}
