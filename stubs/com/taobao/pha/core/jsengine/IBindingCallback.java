// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.jsengine.IBindingCallback: a native function bound into a script engine by name; the engine calls it with the script's arguments.
package com.taobao.pha.core.jsengine;

public interface IBindingCallback {
    Object onCallback(IParams params);
}
