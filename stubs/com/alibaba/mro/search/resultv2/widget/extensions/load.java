// Stand-in for the outside class load (com.alibaba.mro.search.resultv2.widget.extensions, not served): the members that the app calls, with plain default answers.
package com.alibaba.mro.search.resultv2.widget.extensions;

public class load {
    public load() {
    }
}
