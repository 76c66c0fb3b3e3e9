// Stand-in for the IM SDK class MsgAck (com.alibaba.mobileim.channel.itf.mimsc.MsgAck): only the members that the app calls.
package com.alibaba.mobileim.channel.itf.mimsc;

public class MsgAck {
}
