// Stand-in for the outside interface IANService (com.alibaba.anynetwork, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork;

public interface IANService<T> {
    void unInit();
}
