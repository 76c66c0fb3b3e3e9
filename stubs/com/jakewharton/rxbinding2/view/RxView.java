// Stand-in for the outside class RxView (com.jakewharton.rxbinding2.view, not served): RxBinding: the members that the app calls, with plain default answers.
package com.jakewharton.rxbinding2.view;

public class RxView {
    public RxView() {
    }
}
