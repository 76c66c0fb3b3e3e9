// Stand-in for the outside class LayoutResponse (com.taobao.unit.center.sync.model, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.sync.model;

public class LayoutResponse {
    public LayoutResponse() {
    }
}
