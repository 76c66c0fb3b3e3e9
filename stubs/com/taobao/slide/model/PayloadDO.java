// Stand-in for the outside class PayloadDO (com.taobao.slide.model, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.model;

public class PayloadDO {
    public PayloadDO() {
    }

    public String extra;

    public String digest;
}
