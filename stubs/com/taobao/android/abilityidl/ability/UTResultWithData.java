// Stand-in for the outside class UTResultWithData (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public class UTResultWithData {
    public UTResultWithData() {
    }

    public Object success;

    public Object utData;
}
