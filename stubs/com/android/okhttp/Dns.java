// Stand-in for the outside interface Dns (com.android.okhttp, not served): the members that the app calls, with plain default answers.
package com.android.okhttp;

public interface Dns {

}
