// Stand-in for the outside class FBView (com.braletro, not served): the members that the app calls, with plain default answers.
package com.braletro;

public class FBView {
    public FBView() {
    }

    public void c(Object a0) {
    }

    public boolean isDestroyed() {
        return false;
    }
}
