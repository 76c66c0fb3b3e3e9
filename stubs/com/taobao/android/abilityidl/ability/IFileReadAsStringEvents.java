// Stand-in for the outside interface IFileReadAsStringEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IFileReadAsStringEvents {
    void onData(FileReadAsStringResult result);
}
