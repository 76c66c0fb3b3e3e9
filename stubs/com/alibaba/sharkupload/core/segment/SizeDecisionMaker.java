// Stand-in for the outside class SizeDecisionMaker (com.alibaba.sharkupload.core.segment, not served): the segmented upload SDK; there is no upload server here: the members that the app calls, with plain default answers.
package com.alibaba.sharkupload.core.segment;

public class SizeDecisionMaker {
    public SizeDecisionMaker() {
    }

    public SizeDecisionMaker(Object a0, Object a1) {
    }
}
