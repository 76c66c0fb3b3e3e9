// Stand-in for the outside class InvalidPolicyManual (com.braletro.support.basics.valuecache, not served): the members that the app calls, with plain default answers.
package com.braletro.support.basics.valuecache;

public class InvalidPolicyManual {
    public InvalidPolicyManual() {
    }
}
