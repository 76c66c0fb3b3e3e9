// Stand-in for the outside class FBLabel (com.braletro, not served): the members that the app calls, with plain default answers.
package com.braletro;

public class FBLabel {
    public FBLabel() {
    }

    public Object mNode;

    public boolean isDestroyed() {
        return false;
    }
}
