// Stand-in for the interface com.alibaba.marvel.java.OnCompleteListener of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// The viewer's and exporter's completion callback; the app passes it as a lambda or an anonymous class.
package com.alibaba.marvel.java;

public interface OnCompleteListener {

    void onComplete();
}
