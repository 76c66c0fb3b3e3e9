// Stand-in for the outside class BizSubscriber (com.ali.ha.datahub, not served): the members that the app calls, with plain default answers.
package com.ali.ha.datahub;

public class BizSubscriber {
    public BizSubscriber() {
    }
}
