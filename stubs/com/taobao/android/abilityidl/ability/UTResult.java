// Stand-in for the outside class UTResult (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public class UTResult {
    public UTResult() {
    }

    public Object success;
}
