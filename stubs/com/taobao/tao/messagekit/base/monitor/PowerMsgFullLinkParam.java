// Stand-in for the outside class PowerMsgFullLinkParam (com.taobao.tao.messagekit.base.monitor, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base.monitor;

public class PowerMsgFullLinkParam {
    public PowerMsgFullLinkParam() {
    }

    public Object retCode;

    public Object stepid;
}
