// Stand-in for the outside class visible (com.alibaba.mro.search.resultv2.widget.extensions, not served): the members that the app calls, with plain default answers.
package com.alibaba.mro.search.resultv2.widget.extensions;

public class visible {
    public visible() {
    }
}
