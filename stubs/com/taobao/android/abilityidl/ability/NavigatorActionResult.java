// Stand-in for the outside class NavigatorActionResult (com.taobao.android.abilityidl.ability, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.ability;

public class NavigatorActionResult {
    public NavigatorActionResult() {
    }
}
