// Stand-in for the outside class TraceDetail (com.taobao.onlinemonitor, not served): the members that the app calls, with plain default answers.
package com.taobao.onlinemonitor;

public class TraceDetail {
    public TraceDetail() {
    }
}
