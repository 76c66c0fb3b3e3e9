// Stand-in for the outside class Fn (com.braletro.support.utility, not served): the members that the app calls, with plain default answers.
package com.braletro.support.utility;

public class Fn {
    public Fn() {
    }
}
