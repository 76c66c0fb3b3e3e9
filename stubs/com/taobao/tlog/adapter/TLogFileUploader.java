// Stand-in for the TLog logging SDK class TLogFileUploader: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tlog.adapter;

public class TLogFileUploader {
}
