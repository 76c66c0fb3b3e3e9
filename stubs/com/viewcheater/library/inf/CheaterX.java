// Stand-in for the outside class CheaterX (com.viewcheater.library.inf, not served): the members that the app calls, with plain default answers.
package com.viewcheater.library.inf;

public class CheaterX {
    public CheaterX() {
    }

    public static CheaterX getViewCheater() {
        return new CheaterX();
    }

    public void register(Object a0) {
    }
}
