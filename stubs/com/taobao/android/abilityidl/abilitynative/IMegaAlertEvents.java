// Stand-in for the outside class IMegaAlertEvents (com.taobao.android.abilityidl.abilitynative, not served): the members that the app calls, with plain default answers.
package com.taobao.android.abilityidl.abilitynative;

public class IMegaAlertEvents {
    public IMegaAlertEvents() {
    }
}
