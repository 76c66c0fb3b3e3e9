// Stand-in for the Phenix image-loading SDK interface IPhenixListener: only what the app calls.
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {
    boolean onHappen(T event);
}
