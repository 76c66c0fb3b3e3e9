// Stand-in for the outside interface Releasable (com.taobao.rxm.common, not served): the members that the app calls, with plain default answers.
package com.taobao.rxm.common;

public interface Releasable {
    void release();
}
