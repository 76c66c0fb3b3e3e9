// Stand-in for the outside interface EvopackAndroidStorageListener (com.alibaba.evopack.listener, not served): the EVO experiment SDK; no experiment is active here: the members that the app calls, with plain default answers.
package com.alibaba.evopack.listener;

public interface EvopackAndroidStorageListener {
    String loadClassSchema(String a0);

    boolean storageClassSchema(String a0, String a1);
}
