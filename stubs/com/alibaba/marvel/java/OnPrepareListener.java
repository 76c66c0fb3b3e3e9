// Stand-in for the interface com.alibaba.marvel.java.OnPrepareListener of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// The viewer's prepared callback; the app passes it as a lambda.
package com.alibaba.marvel.java;

public interface OnPrepareListener {

    void onPrepared();
}
