// Stand-in for the outside class gone (com.alibaba.mro.search.resultv2.widget.extensions, not served): the members that the app calls, with plain default answers.
package com.alibaba.mro.search.resultv2.widget.extensions;

public class gone {
    public gone() {
    }
}
