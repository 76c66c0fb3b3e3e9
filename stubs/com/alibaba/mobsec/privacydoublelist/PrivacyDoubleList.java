// Stand-in for the outside class PrivacyDoubleList (com.alibaba.mobsec.privacydoublelist, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobsec.privacydoublelist;

public class PrivacyDoubleList {
    public PrivacyDoubleList() {
    }
}
