// Stand-in for the IM SDK class HImageTextMsg (com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg): only the members that the app calls.
package com.alibaba.mobileim.gingko.model.message.template;

public class HImageTextMsg {
}
