// Stand-in for the outside class BizStatData (com.taobao.slide.stat, not served): the members that the app calls, with plain default answers.
package com.taobao.slide.stat;

public class BizStatData {
    public BizStatData() {
    }
}
