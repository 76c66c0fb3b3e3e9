// Stand-in for the TLog logging SDK class TLogTaobaoMessage: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.tlog.message;

public class TLogTaobaoMessage {
}
