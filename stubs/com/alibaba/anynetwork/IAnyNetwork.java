// Stand-in for the outside interface IAnyNetwork (com.alibaba.anynetwork, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork;

public interface IAnyNetwork {
    void installService(String a0, IANService a1);

    void uninstallService(String a0);
}
