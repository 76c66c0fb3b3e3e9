// Stand-in for the outside class MsgResultCode (com.telmemex.msgcentersdk, not served): the result code of a
// message-centre SDK operation, as ResultCodeFunc.callback receives it. No member of it is called in the tree.
package com.telmemex.msgcentersdk;

public class MsgResultCode {
}
