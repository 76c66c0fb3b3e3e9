// Stand-in for the IM SDK class ChattingRecorder (com.alibaba.mobileim.kit.common.ChattingRecorder): only the members that the app calls.
package com.alibaba.mobileim.kit.common;

public class ChattingRecorder {
}
