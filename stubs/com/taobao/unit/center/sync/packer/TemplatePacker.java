// Stand-in for the outside class TemplatePacker (com.taobao.unit.center.sync.packer, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.sync.packer;

public class TemplatePacker {
    public TemplatePacker() {
    }
}
