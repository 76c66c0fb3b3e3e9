// Stand-in for the TLog logging SDK enum LogCategory: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

public enum LogCategory {
    MiveLia;
}
