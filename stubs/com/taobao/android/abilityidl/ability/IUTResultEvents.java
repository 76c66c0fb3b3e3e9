// Stand-in for the outside interface IUTResultEvents (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public interface IUTResultEvents {
    void onResult(UTResult a0);
}
