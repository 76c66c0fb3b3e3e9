// Stand-in for the outside interface Pool (com.taobao.tcommon.core, not served): the members that the app calls, with plain default answers.
package com.taobao.tcommon.core;

public interface Pool {
    Object offer();

    boolean recycle(Object a0);
}
