// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IContextHandler:
// what gives the activity that holds a container. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IContextHandler {
    android.app.Activity getActivity();
}
