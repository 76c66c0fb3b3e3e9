// Stand-in for the outside class FBDocument (com.braletro, not served): the members that the app calls, with plain default answers.
package com.braletro;

public class FBDocument {
    public FBDocument() {
    }

    public void a() {
    }

    public void refresh() {
    }
}
