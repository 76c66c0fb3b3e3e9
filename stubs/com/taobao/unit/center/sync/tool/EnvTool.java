// Stand-in for the outside class EnvTool (com.taobao.unit.center.sync.tool, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.sync.tool;

public class EnvTool {
    public EnvTool() {
    }
}
